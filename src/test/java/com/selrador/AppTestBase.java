package com.selrador;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvevio.base.DApplication;
import com.fenvevio.base.update.JsonHttpClient;
import com.fenvevio.base.util.ServiceRequest;
import com.selrador.self.LoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/** Starts the stub server once, and gives the job tests the user's steps: start, type, tap, wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startServerAndLogOut() {
		BackendServer.ensureStarted();
		DApplication.userId = "";
		DApplication.userInfo = null;
		DApplication.serverUrls.clear();
		DApplication.serverUrls.add(DApplication.apiUrl);
	}

	/** Leaves the app no server that answers, as when the network or the server is down. */
	protected static void serverUnreachable() {
		DApplication.serverUrls.clear();
		DApplication.serverUrls.add("http://127.0.0.1:9/IHealth/");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (requests run on real threads). */
	protected static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return controller(type, intent).get();
	}

	protected static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	/** A finger pulls the list from one height to another; the looper then runs out the fling. */
	protected static void drag(ListView list, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 40, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Posts one service request in the app's own format, through the app's own client. */
	protected static JSONObject call(String path, String sid, JSONObject biz) throws Exception {
		biz.put("c_fk_id", DApplication.userId);
		biz.put("c_dev_id", DApplication.deviceId);
		return JsonHttpClient.postJson(path, ServiceRequest.buildRmkRequest(sid, biz)).getJSONObject("pdata");
	}

	/** A new user on the stub, made with the code it sends. */
	protected static void register(String tel, String password) throws Exception {
		call("/services1", "hsm.reguser.getvalidatecode", new JSONObject().put("tel", tel));
		call("/services1", "hsm.reguser.reg", new JSONObject().put("tel", tel).put("password", password)
				.put("cext3", BackendServer.lastCode(tel)).put("vip", "0"));
	}

	/** Logs in as the user would, through LoginActivity and the stub. */
	protected static LoginActivity login(String tel, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.editTextCode, tel);
		type(login, R.id.editTextPwd, password);
		tap(login, R.id.btn_login);
		waitUntil(login::isFinishing);
		return login;
	}

	private static int users = 0;

	/** Registers a fresh user and logs in; returns the tel. */
	protected static String loggedIn() throws Exception {
		String tel = "139" + String.format("%08d", (System.nanoTime() / 1000 + users++) % 100000000);
		register(tel, "secret1");
		login(tel, "secret1");
		return tel;
	}
}
