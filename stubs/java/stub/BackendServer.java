// A stand-in for the app's back end, which cannot be had: a small working server for
// /IHealth/services1 and /IHealth/services2 (plus the pictures and files the data names) on
// 127.0.0.1:8888, written from the contract in SERVICES.md and the app's callers.
// Content comes from stubs/data/content.json; users, codes, orders, addresses and sign-ups live
// in memory. Start it with main() (standalone) or ensureStarted() (in-process, for tests).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {
	public static final int PORT = 8888;
	static final Path DATA = Paths.get(System.getProperty("stub.data", "stubs/data"));
	/** Codes are also kept in system properties, which all class loaders of the JVM share. */
	private static final String CODE_PROP = "stub.backend.code.";
	private static final String[] USER_FIELDS = { "id", "username", "tel", "mail", "name", "sex",
			"birthday", "blood", "address", "post_address", "cons", "zodiac", "vip" };
	private static final List<String> PER_USER = Arrays.asList("hsm.reguser.personal",
			"health.servicerequire.add", "health.servicerequire.list", "health.servicerequire.delete",
			"health.servicecontact.list", "health.servicecontact.add", "health.servicecontact.delete",
			"health.dazhetuan.join", "health.dazhetuan.mylist", "health.dazhetuan.exit");
	private static final List<String> URL_KEYS = Arrays.asList("picurl", "bigpic", "smallpic", "img",
			"htmlurl", "priceurl", "CDownloadUrl");
	private static HttpServer server;

	private final JSONObject content;
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final List<JSONObject> orders = new ArrayList<>(), addresses = new ArrayList<>(),
			signups = new ArrayList<>();
	private final Random random = new Random();
	private int nextId = 1000;
	private String host;

	private BackendServer(JSONObject content) {
		this.content = content;
	}

	/** A refusal: answered with sts "1" and the message as rmk. */
	static final class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Refusal(String rmk) {
			super(rmk);
		}
	}

	public static void main(String[] args) throws Exception {
		server = start();
		System.out.println("Back-end stand-in on http://127.0.0.1:" + PORT + "/IHealth, data in " + DATA.toAbsolutePath());
	}

	/** Starts one instance per JVM; a port already bound means one is running. */
	public static synchronized void ensureStarted() {
		if (server != null) return;
		Throwable[] failure = new Throwable[1];
		// Started from a daemon thread, so the server's threads are daemons and never hold the JVM.
		Thread t = new Thread(() -> {
			try {
				server = start();
			} catch (Throwable e) {
				failure[0] = e;
			}
		}, "backend-stub-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (Throwable e = failure[0]; e != null; e = e.getCause())
			if (e instanceof BindException) return;
		if (failure[0] != null) throw new IllegalStateException("backend stub did not start", failure[0]);
	}

	/** The last validate code made for tel (what the SMS would carry), or null. */
	public static String lastCode(String tel) {
		return System.getProperty(CODE_PROP + tel);
	}

	static HttpServer start() throws Exception {
		BackendServer backend = new BackendServer(new JSONObject(new String(Files.readAllBytes(DATA.resolve("content.json")), UTF_8)));
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
		s.createContext("/", backend::exchange);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread w = new Thread(r, "backend-stub");
			w.setDaemon(true);
			return w;
		}));
		s.start();
		return s;
	}

	// ---- HTTP ----

	private void exchange(HttpExchange ex) {
		try (ex) {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceAll("(.)/$", "$1");
			String method = ex.getRequestMethod(), file = null;
			for (String dir : new String[] { "/IHealth/pics/", "/IHealth/files/" })
				if (path.startsWith(dir)) file = path.substring(dir.length());
			if ("GET".equals(method) && file != null) {
				Path p = DATA.resolve(file);
				if (file.isEmpty() || file.contains("/") || file.contains("..") || !Files.isRegularFile(p))
					send(ex, 404, "text/plain", "no such file".getBytes(UTF_8));
				else
					send(ex, 200, file.endsWith(".png") ? "image/png" : file.endsWith(".html") ? "text/html; charset=utf-8"
							: file.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream",
							Files.readAllBytes(p));
			} else if ("POST".equals(method) && path.matches("/IHealth/services[12]")) {
				Map<String, String> form = new HashMap<>();
				for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
				}
				String h = ex.getRequestHeaders().getFirst("Host"), out;
				synchronized (this) {
					host = h == null || h.isEmpty() ? "127.0.0.1:" + PORT : h;
					out = answer(path.endsWith("1") ? 1 : 2, form.get("pdata")).toString();
				}
				send(ex, 200, "application/json; charset=utf-8", out.getBytes(UTF_8));
			} else {
				send(ex, 404, "text/plain", ("not found: " + path).getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	// ---- answers ----

	private JSONObject answer(int endpoint, String pdata) throws Exception {
		JSONObject res = new JSONObject().put("sts", "0").put("rmk", "操作成功").put("biz", new JSONObject())
				.put("totalpage", 0).put("currentpage", 0);
		String sid = "";
		try {
			JSONObject req;
			try {
				req = new JSONObject(pdata == null ? "" : pdata);
			} catch (JSONException e) {
				throw no("请求数据格式错误");
			}
			sid = req.optString("sid");
			JSONObject b = req.optJSONObject("biz") == null ? new JSONObject() : req.optJSONObject("biz");
			check((sid.startsWith("hsm.") || sid.equals("health.sysversion.upload")) == (endpoint == 1), "未知服务: " + sid);
			JSONObject user = null;
			if (PER_USER.contains(sid)) {
				check(!s(b, "c_fk_id").isEmpty(), "请先登录");
				check((user = users.get(s(b, "c_fk_id"))) != null, "用户不存在,请重新登录");
			}
			res.put("biz", serve(sid, b, user, res));
		} catch (Refusal r) {
			res.put("sts", "1").put("rmk", r.getMessage()).put("biz", new JSONObject()).put("totalpage", 0).put("currentpage", 0);
		}
		System.out.println("[backend] " + sid + " -> " + res.optString("sts") + " " + res.optString("rmk"));
		return res;
	}

	private Object serve(String sid, JSONObject b, JSONObject user, JSONObject res) throws Exception {
		String uid = user == null ? "" : user.getString("id");
		JSONObject u, o;
		JSONObject[] e;
		List<JSONObject> rows = new ArrayList<>();
		switch (sid) {
		// accounts
		case "hsm.reguser.getvalidatecode":
			check(byTel(need(b, "tel", "请输入手机号码")) == null, "该手机号已注册");
			return code("reg:", s(b, "tel"), res);
		case "hsm.findPsw.getvalidatecode":
			check(byTel(need(b, "tel", "请输入手机号码")) != null, "该手机号未注册");
			return code("pwd:", s(b, "tel"), res);
		case "hsm.reguser.reg": {
			String tel = need(b, "tel", "请输入手机号码"), pwd = need(b, "password", "请输入密码");
			check(account(tel) == null, "该手机号已注册");
			useCode("reg:", tel, s(b, "cext3"));
			u = new JSONObject();
			for (String k : USER_FIELDS) u.put(k, "");
			u.put("id", id()).put("tel", tel).put("password", pwd).put("vip", b.has("vip") ? s(b, "vip") : "0");
			users.put(u.getString("id"), u);
			return ok(res, "注册成功", pick(u, USER_FIELDS));
		}
		case "hsm.reguser.login":
			check((u = account(need(b, "tel", "请输入登录账号"))) != null, "账号不存在");
			check(u.getString("password").equals(s(b, "password")), "密码错误");
			return ok(res, "登录成功", pick(u, USER_FIELDS));
		case "hsm.reguser.findPsw":
			check((u = byTel(need(b, "tel", "请输入手机号码"))) != null, "该手机号未注册");
			check(need(b, "password", "请输入新密码").equals(s(b, "password1")), "两次密码输入不一致");
			useCode("pwd:", s(b, "tel"), s(b, "digital"));
			u.put("password", s(b, "password"));
			return ok(res, "密码已重置", new JSONObject());
		case "hsm.reguser.updatePsw":
			check((u = account(need(b, "tel", "请输入账号"))) != null, "账号不存在");
			check(u.getString("password").equals(s(b, "password")), "原密码错误");
			u.put("password", need(b, "password1", "请输入新密码"));
			return ok(res, "密码修改成功", new JSONObject());
		case "hsm.reguser.personal": {
			check(s(b, "id").isEmpty() || s(b, "id").equals(uid), "只能修改本人的资料");
			String tel = need(b, "tel", "绑定手机号不能为空"), name = s(b, "username");
			for (JSONObject other : users.values()) {
				if (other == user) continue;
				check(!other.getString("tel").equals(tel), "该手机号已被其他用户使用");
				check(name.isEmpty() || !name.equals(other.getString("username")) && !name.equals(other.getString("tel")), "该用户名已被使用");
			}
			for (String k : new String[] { "username", "name", "sex", "blood", "birthday", "mail", "address", "tel" })
				if (b.has(k)) user.put(k, s(b, k));
			return ok(res, "个人信息修改成功", pick(user, USER_FIELDS));
		}
		case "health.sysversion.upload":
			check((o = find(top("versions"), "appcode", s(b, "cappCode"))) != null, "没有该应用的版本信息");
			return pick(o, "IVersionCode", "CVersionDesc", "CUpdateDesc", "CDownloadUrl");
		// community services
		case "health.servicesubject.list":
			return list(top("subjects"), "id", "servicename", "htmlurl", "priceurl");
		case "health.service.list":
			check((o = find(top("subjects"), "id", s(b, "serviceSubjectId"))) != null, "服务类别不存在");
			return list(o.getJSONArray("services"), "id", "servicesName");
		case "health.servicerequire.add":
			check((e = child("subjects", "services", s(b, "serviceid"))) != null, "服务项目不存在");
			need(b, "contactname", "请输入联系人");
			need(b, "contactmobile", "请输入联系电话");
			need(b, "address", "请输入详细联系地址");
			orders.add(o = copy(b, "tohome", "servicedate", "servicetime", "servicecontent", "contactname", "contactmobile",
					"sheng", "shi", "qu", "address").put("id", id()).put("userid", uid).put("serviceid", e[0].getString("id"))
					.put("servicename", e[0].getString("servicesName")).put("subjectname", e[1].getString("servicename"))
					.put("statusstep", "1"));
			return ok(res, "已经登记预约", without(o));
		case "health.servicerequire.list":
			for (JSONObject r : mine(orders, uid))
				if (s(b, "statusstep").isEmpty() || s(b, "statusstep").equals(r.getString("statusstep"))) rows.add(without(r));
			return page(rows, b, res);
		case "health.servicerequire.delete":
			return ok(res, "订单已删除", remove(orders, uid, s(b, "id"), "订单不存在"));
		case "health.servicecontact.list":
			for (JSONObject r : mine(addresses, uid)) rows.add(without(r));
			return new JSONArray(rows);
		case "health.servicecontact.add": {
			need(b, "contactname", "请输入联系人");
			need(b, "contactmobile", "请输入联系电话");
			need(b, "address", "请输入详细地址");
			if (s(b, "id").isEmpty()) addresses.add(o = new JSONObject().put("id", id()).put("userid", uid));
			else check((o = own(addresses, uid, s(b, "id"))) != null, "地址不存在");
			String dflt = s(b, "isdefault").matches("1|true") ? "1" : "0";
			if (dflt.equals("1")) for (JSONObject r : mine(addresses, uid)) r.put("isdefault", "0");
			for (String k : new String[] { "contactname", "contactmobile", "sheng", "shi", "qu", "address" }) o.put(k, s(b, k));
			return ok(res, "地址已保存", without(o.put("isdefault", dflt)));
		}
		case "health.servicecontact.delete":
			return ok(res, "地址已删除", remove(addresses, uid, s(b, "id"), "地址不存在"));
		// free study: the type's articles grouped by publishing day, paged by day
		case "health.freestudytype.list":
			return list(top("studytypes"), "id", "studytype");
		case "health.freestudy.list": {
			check((o = find(top("studytypes"), "id", s(b, "typeid"))) != null, "学习类别不存在");
			Map<String, JSONArray> days = new LinkedHashMap<>();
			for (JSONObject a : each(o.getJSONArray("articles")))
				days.computeIfAbsent(a.getString("pubtime"), d -> new JSONArray()).put(pick(a, "id", "title", "bigpic", "smallpic"));
			for (Map.Entry<String, JSONArray> d : days.entrySet())
				rows.add(new JSONObject().put("pubtime", d.getKey()).put("content", d.getValue()));
			return page(rows, b, res);
		}
		case "health.freestudy.detail":
			check((e = child("studytypes", "articles", s(b, "mianfeixueid"))) != null, "文章不存在");
			return new JSONArray().put(pick(e[0], "id", "title", "pubtime", "content").put("studytype", e[1].getString("studytype")));
		// discounts
		case "health.dazhetuantype.list":
			return list(top("sections"), "id", "sectionname");
		case "health.dazhetuan.list":
			check((o = find(top("sections"), "id", s(b, "typeid"))) != null, "栏目不存在");
			for (JSONObject r : each(o.getJSONArray("events")))
				rows.add(pick(r, "id", "title", "starttime", "address", "number", "canjoin", "picurl"));
			return page(rows, b, res);
		case "health.dazhetuan.detail":
			e = event(s(b, "dazhetuanId"));
			return new JSONArray().put(pick(e[0], "id", "title", "source", "starttime", "address", "number", "canjoin",
					"picurl", "content").put("sectionname", e[1].getString("sectionname")).put("canjoinnum", left(e[0])));
		case "health.dazhetuan.join": {
			e = event(s(b, "dazhetuanId"));
			String eid = e[0].getString("id");
			check(signup(uid, eid, "") == null, "您已报名该活动,请勿重复报名");
			check(e[0].optBoolean("canjoin"), "活动已过期,不能报名");
			check(left(e[0]) > 0, "报名人数已满");
			need(b, "contactname", "请输入联系人信息");
			need(b, "contactmobile", "请输入联系电话信息");
			signups.add(copy(b, "contactname", "contactmobile", "sheng", "shi", "qu", "address")
					.put("id", id()).put("userid", uid).put("dazhetuanid", eid));
			return ok(res, "报名成功", new JSONObject().put("dazhetuanid", eid).put("canjoinnum", left(e[0])));
		}
		case "health.dazhetuan.mylist":
			for (JSONObject g : mine(signups, uid)) {
				e = event(g.getString("dazhetuanid"));
				rows.add(pick(g, "dazhetuanid", "contactmobile", "contactname").put("sectionname", e[1].getString("sectionname"))
						.put("title", e[0].getString("title")).put("starttime", e[0].getString("starttime"))
						.put("source", e[0].getString("source")).put("address", e[0].getString("address")));
			}
			return page(rows, b, res);
		case "health.dazhetuan.exit":
			check((o = signup(uid, s(b, "dazhetuanId"), s(b, "contactmobile"))) != null, "未找到您的报名记录");
			signups.remove(o);
			return ok(res, "已退出该活动", new JSONObject().put("dazhetuanid", o.getString("dazhetuanid")));
		// health news
		case "health.zixuntype.list":
			return list(top("newstypes"), "id", "typename");
		case "health.zixun.list":
			check((o = find(top("newstypes"), "id", s(b, "typeid"))) != null, "资讯类别不存在");
			for (JSONObject a : each(o.getJSONArray("articles")))
				rows.add(news(a, o, "id", "stitle", "src", "title", "ctime", "img"));
			return page(rows, b, res);
		case "health.zixun.detail":
			check((e = child("newstypes", "articles", s(b, "zixunid"))) != null, "资讯不存在");
			return new JSONArray().put(news(e[0], e[1], "id", "stitle", "title", "src", "ctime", "content"));
		default:
			throw no("未知服务: " + sid);
		}
	}

	// ---- helpers ----

	private static Refusal no(String rmk) {
		return new Refusal(rmk);
	}

	private static void check(boolean ok, String rmk) {
		if (!ok) throw no(rmk);
	}

	private static Object ok(JSONObject res, String rmk, Object biz) throws Exception {
		res.put("rmk", rmk);
		return biz;
	}

	/** A field as trimmed text; missing or null gives "". */
	private static String s(JSONObject o, String key) {
		return o.isNull(key) ? "" : o.optString(key).trim();
	}

	private static String need(JSONObject o, String key, String rmk) {
		check(!s(o, key).isEmpty(), rmk);
		return s(o, key);
	}

	private String id() {
		return String.valueOf(++nextId);
	}

	private JSONArray top(String key) throws Exception {
		return content.getJSONArray(key);
	}

	private static List<JSONObject> each(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	/** Copies the keys src has; URL fields become absolute URLs on the request's Host. */
	private JSONObject pick(JSONObject src, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			if (!src.has(k)) continue;
			Object v = src.get(k);
			o.put(k, URL_KEYS.contains(k) && ((String) v).startsWith("/") ? "http://" + host + v : v);
		}
		return o;
	}

	private static JSONObject copy(JSONObject src, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) o.put(k, s(src, k));
		return o;
	}

	/** A record as answered: a copy without its owner. */
	private static JSONObject without(JSONObject r) throws Exception {
		JSONObject o = new JSONObject(r.toString());
		o.remove("userid");
		return o;
	}

	private JSONArray list(JSONArray src, String... keys) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject o : each(src)) out.put(pick(o, keys));
		return out;
	}

	/** Page currentpage + 1 of rows; currentpage is set to that page, totalpage to ceil(count / pagesize). */
	private static JSONArray page(List<JSONObject> rows, JSONObject b, JSONObject res) throws Exception {
		int size = b.optInt("pagesize", 10) > 0 ? b.optInt("pagesize", 10) : 10, cur = Math.max(0, b.optInt("currentpage", 0)) + 1;
		JSONArray out = new JSONArray();
		for (long i = (long) (cur - 1) * size; i < Math.min(rows.size(), (long) cur * size); i++) out.put(rows.get((int) i));
		res.put("totalpage", (rows.size() + size - 1) / size).put("currentpage", cur);
		return out;
	}

	private static JSONObject find(JSONArray arr, String key, String value) throws Exception {
		for (JSONObject o : each(arr)) if (o.optString(key).equals(value)) return o;
		return null;
	}

	/** {item, its parent} for the item with that id in content[top][*][children], or null. */
	private JSONObject[] child(String top, String children, String id) throws Exception {
		for (JSONObject parent : each(top(top))) {
			JSONObject hit = find(parent.getJSONArray(children), "id", id);
			if (hit != null) return new JSONObject[] { hit, parent };
		}
		return null;
	}

	private JSONObject[] event(String id) throws Exception {
		JSONObject[] e = child("sections", "events", id);
		check(e != null, "活动不存在");
		return e;
	}

	/** Places left: the event's number less its sign-ups. */
	private int left(JSONObject event) throws Exception {
		int taken = 0;
		for (JSONObject g : signups) if (g.getString("dazhetuanid").equals(event.getString("id"))) taken++;
		return Math.max(0, event.optInt("number") - taken);
	}

	private JSONObject signup(String uid, String eid, String mobile) throws Exception {
		for (JSONObject g : signups)
			if (g.getString("userid").equals(uid) && g.getString("dazhetuanid").equals(eid)
					&& (mobile.isEmpty() || mobile.equals(g.getString("contactmobile")))) return g;
		return null;
	}

	private JSONObject news(JSONObject a, JSONObject type, String... keys) throws Exception {
		JSONObject o = pick(a, keys);
		return o.has("stitle") ? o : o.put("stitle", type.getString("typename"));
	}

	/** The user's records, newest first. */
	private static List<JSONObject> mine(List<JSONObject> rows, String uid) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (int i = rows.size() - 1; i >= 0; i--) if (rows.get(i).getString("userid").equals(uid)) out.add(rows.get(i));
		return out;
	}

	private static JSONObject own(List<JSONObject> rows, String uid, String id) throws Exception {
		for (JSONObject o : rows) if (o.getString("userid").equals(uid) && o.getString("id").equals(id)) return o;
		return null;
	}

	private static JSONObject remove(List<JSONObject> rows, String uid, String id, String rmk) throws Exception {
		JSONObject o = own(rows, uid, id);
		check(o != null, rmk);
		rows.remove(o);
		return new JSONObject().put("id", id);
	}

	private JSONObject byTel(String tel) throws Exception {
		for (JSONObject u : users.values()) if (u.getString("tel").equals(tel)) return u;
		return null;
	}

	/** The user whose tel, or else username, is login. */
	private JSONObject account(String login) throws Exception {
		JSONObject u = byTel(login);
		if (u == null) for (JSONObject o : users.values()) if (o.getString("username").equals(login)) return o;
		return u;
	}

	private JSONObject code(String purpose, String tel, JSONObject res) throws Exception {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + tel, code);
		System.setProperty(CODE_PROP + tel, code);
		System.out.println("[SMS to " + tel + "] 验证码: " + code);
		res.put("rmk", "验证码已发送");
		return new JSONObject();
	}

	private void useCode(String purpose, String tel, String given) {
		check(given.equals(codes.get(purpose + tel)), "验证码错误");
		codes.remove(purpose + tel);
	}
}
