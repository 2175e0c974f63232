/*
 * Robolectric tests of the discount screens against the stub server: the menu, paged lists, event
 * detail, sign-up with an address pick, server refusals, the user's own sign-ups and an
 * unreachable server. Helpers read a TextView's text from an activity or a row, give the next
 * started activity's class or null, and click the list's last adapter item. Another helper opens
 * the sign-up screen for an ID and waits until it is filled. Replies arrive asynchronously, so
 * tests wait with waitUntil or waitForToast. Screens started for a result get that result fed back
 * through receiveResult, as the system would.
 */
package com.selrador.dzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvevio.base.DApplication;
import com.selrador.AppTestBase;
import com.selrador.R;
import com.selrador.self.LoginActivity;
import com.selrador.serv.DZMActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Discounts. */
public class DiscountTest extends AppTestBase {

	private static String text(Object root, int id) {
		// Takes either an Activity or a View as root, so one helper serves both screens and list
		// rows.
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static String opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Returns null when nothing was started, so a test can assert that a tap opened nothing.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void tapFooter(ListView list) {
		ListAdapter all = list.getAdapter();
		// Clicks the view the adapter gives for its last position; the tests use it as the
		// load-more footer.
		all.getView(all.getCount() - 1, null, list).performClick();
	}

	private static DztReqActivity signUpScreen(String id) {
		DztReqActivity req = start(DztReqActivity.class, new Intent().putExtra("DZT_ID", id));
		// The title field fills only after the detail request returns.
		waitUntil(() -> !text(req, R.id.textView1).isEmpty());
		return req;
	}

	@Test
	public void menuOpensMatchedSectionsAndMyOrders() throws Exception {
		DztActivity menu = start(DztActivity.class);
		// Waits for the loading dialog to close before tapping.
		waitUntil(() -> !menu.progressDialog.isShowing());
		tap(menu, R.id.rlDiscountFun2);
		Intent sub = shadowOf(menu).getNextStartedActivity();
		assertEquals(DztSubActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("旅游出行", sub.getStringExtra("DZT_TITLE"));
		assertEquals("2", sub.getStringExtra("DZT_ID"));
		tap(menu, R.id.rlDiscountFun3);
		// This section starts nothing and only toasts.
		assertNull(opened(menu));
		assertEquals("即将上线,敬请期待", ShadowToast.getTextOfLatestToast());
		tap(menu, R.id.rlDiscountFun4);
		assertEquals(LoginActivity.class.getName(), opened(menu));
		// While logged out, the orders tile opens login; after loggedIn the same tile opens the
		// orders screen.
		loggedIn();
		tap(menu, R.id.rlDiscountFun4);
		assertEquals(DztOrderActivity.class.getName(), opened(menu));
	}

	@Test
	public void listPagesShowsPicturesAndOpensSignUpAndDetail() throws Exception {
		DztSubActivity sub = start(DztSubActivity.class, new Intent().putExtra("DZT_TITLE", "社区活动").putExtra("DZT_ID", "1"));
		ListView list = sub.findViewById(R.id.xDListView1);
		// The count includes the header and footer views, so it goes from 12 to 14 when the second
		// page adds two rows.
		waitUntil(() -> list.getAdapter().getCount() == 12);
		// Child 0 is taken as the header, so child 1 is the first data row.
		View row = list.getChildAt(1);
		assertEquals("社区义诊", text(row, R.id.textView1));
		assertEquals("我要\n报名", text(row, R.id.textView4));
		// Pictures load asynchronously; the row background becomes a BitmapDrawable once one
		// arrives.
		waitUntil(() -> row.findViewById(R.id.rlDZTBackground).getBackground() instanceof BitmapDrawable);
		tapFooter(list);
		waitUntil(() -> list.getAdapter().getCount() == 14);
		tapFooter(list);
		// With every page loaded, another footer tap only toasts.
		waitForToast("已经加载全部数据");

		// Signing up from a row requires a login first.
		list.getChildAt(1).findViewById(R.id.textView4).performClick();
		assertEquals(LoginActivity.class.getName(), opened(sub));
		loggedIn();
		list.getChildAt(1).findViewById(R.id.textView4).performClick();
		Intent join = shadowOf(sub).getNextStartedActivity();
		assertEquals(DztReqActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("201", join.getStringExtra("DZT_ID"));
		// Position 2 and id 2 address the second data row, whose event ID is 202.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = shadowOf(sub).getNextStartedActivity();
		assertEquals(DztContNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("202", detail.getStringExtra("DZT_ID"));

		DztSubActivity travel = start(DztSubActivity.class, new Intent().putExtra("DZT_TITLE", "旅游出行").putExtra("DZT_ID", "2"));
		ListView trips = travel.findViewById(R.id.xDListView1);
		waitUntil(() -> trips.getAdapter().getCount() == 5);
		// An expired trip shows the expired label, and its button is disabled.
		assertEquals("活动\n过期", text(trips.getChildAt(1), R.id.textView4));
		assertFalse(trips.getChildAt(1).findViewById(R.id.textView4).isEnabled());
		View trip = trips.getChildAt(1);
		waitUntil(() -> trip.findViewById(R.id.rlDZTBackground).getBackground() instanceof BitmapDrawable);
		// Rebinds an already loaded row view to another position; the old picture must be cleared,
		// not carried over.
		View reused = ((HeaderViewListAdapter) trips.getAdapter()).getWrappedAdapter().getView(2, trip, trips);
		idle();
		assertFalse(reused.findViewById(R.id.rlDZTBackground).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void detailShowsTheEventSignsUpAndCalls() throws Exception {
		DztContNewActivity cont = start(DztContNewActivity.class, new Intent().putExtra("DZT_ID", "214"));
		waitUntil(() -> !text(cont, R.id.textView2).isEmpty());
		assertEquals("旅游出行 - 详情", text(cont, R.id.tvTitle));
		assertEquals("东湖绿道骑行", text(cont, R.id.textView2));
		assertEquals("活动日期：2027-03-21 08:00", text(cont, R.id.textView4));
		assertTrue(shadowOf((WebView) cont.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("东湖绿道骑行"));
		// The quit action stays hidden for an event the user has not joined.
		assertEquals(View.GONE, cont.findViewById(R.id.textView1).getVisibility());
		tap(cont, R.id.textViewBM);
		assertEquals(LoginActivity.class.getName(), opened(cont));
		loggedIn();
		tap(cont, R.id.textViewBM);
		Intent join = shadowOf(cont).getNextStartedActivity();
		assertEquals(DztReqActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("214", join.getStringExtra("DZT_ID"));
		tap(cont, R.id.textViewYY);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		assertEquals("拨打(02700000000)", ((TextView) sheet.findViewById(R.id.btnCCCall)).getText().toString());
		sheet.findViewById(R.id.btnCCCall).performClick();
		Intent call = shadowOf(cont).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02700000000", call.getDataString());

		// The older DztContActivity opens a closed event; no toast may contain '<', and
		// linearLayout1 must stay hidden.
		DztContActivity closed = start(DztContActivity.class, new Intent().putExtra("DZT_ID", "213"));
		waitUntil(() -> !text(closed, R.id.textView3).isEmpty());
		assertEquals("木兰天池一日游", text(closed, R.id.textView3));
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("<"));
		assertEquals(View.GONE, closed.findViewById(R.id.linearLayout1).getVisibility());
	}

	@Test
	public void signUpChecksPicksAnAddressAndJoins() throws Exception {
		String tel = loggedIn();
		// Sets the profile name through the service, then logs in again so the app holds the
		// changed profile.
		call("/services1", "hsm.reguser.personal", new JSONObject().put("id", DApplication.userId).put("tel", tel).put("name", "赵六"));
		login(tel, "secret1");
		// Adds one default contact so the address picker lists exactly one row.
		call("/services2", "health.servicecontact.add", new JSONObject().put("id", "").put("contactname", "王芳")
				.put("contactmobile", "13800000001").put("qu", "洪山区").put("address", "珞喻路1号").put("isdefault", "1"));
		DztReqActivity req = signUpScreen("202");
		assertEquals("老年合唱团招新", text(req, R.id.textView1));
		// The form is prefilled with the event time and the user's name and tel.
		assertEquals("2027-01-12 14:00", text(req, R.id.editText3));
		assertEquals("赵六", text(req, R.id.editText4));
		assertEquals(tel, text(req, R.id.editText5));
		type(req, R.id.editText4, "");
		tap(req, R.id.textView3);
		assertEquals("请输入联系人信息.", ShadowToast.getTextOfLatestToast());
		type(req, R.id.editText4, "张三");
		// A phone made only of whitespace is rejected like an empty one.
		type(req, R.id.editText5, " ");
		tap(req, R.id.textView3);
		assertEquals("请输入联系电话信息.", ShadowToast.getTextOfLatestToast());

		tap(req, R.id.textView4);
		IntentForResult pick = shadowOf(req).getNextStartedActivityForResult();
		// The sign-up screen opens the address picker with request code 102.
		assertEquals(102, pick.requestCode);
		DZMActivity dzm = start(DZMActivity.class, pick.intent);
		LinearLayout rows = dzm.findViewById(R.id.llAdds);
		waitUntil(() -> rows.getChildCount() == 1);
		rows.getChildAt(0).findViewById(R.id.textView3).performClick();
		// Feeds the picker's result back, after which the contact fields come from the picked
		// address.
		shadowOf(req).receiveResult(pick.intent, shadowOf(dzm).getResultCode(), shadowOf(dzm).getResultIntent());
		assertEquals("王芳", text(req, R.id.editText4));
		assertEquals("13800000001", text(req, R.id.editText5));
		assertEquals("洪山区", text(req, R.id.editText6));
		assertEquals("珞喻路1号", text(req, R.id.editText2));
		tap(req, R.id.textView3);
		waitForToast("报名成功");
		assertTrue(req.isFinishing());
	}

	@Test
	public void joinRefusalsShowTheServersReason() throws Exception {
		// already signed up, then full
		String tel = loggedIn();
		// Joins once through the service, so the join from the screen is a repeat.
		call("/services2", "health.dazhetuan.join", new JSONObject().put("dazhetuanId", "201").put("contactname", "张三").put("contactmobile", tel));
		DztReqActivity again = signUpScreen("201");
		type(again, R.id.editText4, "张三");
		tap(again, R.id.textView3);
		waitForToast("您已报名该活动,请勿重复报名");
		// A second new user then finds event 201 with no places left.
		loggedIn();
		DztReqActivity full = signUpScreen("201");
		assertEquals("0 位", text(full, R.id.textView6));
		type(full, R.id.editText4, "李四");
		tap(full, R.id.textView3);
		waitForToast("报名人数已满");
	}

	@Test
	public void mySignUpsPageAndQuittingReloadsThem() throws Exception {
		// quit mode
		String tel = loggedIn();
		// Joins 11 events, 202 through 212, so the first page is full and the second holds one
		// row.
		for (int id = 202; id <= 212; id++) {
			call("/services2", "health.dazhetuan.join", new JSONObject().put("dazhetuanId", "" + id).put("contactname", "张三").put("contactmobile", tel));
		}
		DztOrderActivity orders = start(DztOrderActivity.class);
		ListView list = orders.findViewById(R.id.xDListView1);
		waitUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("【社区活动】- 元宵灯谜会", text(list.getChildAt(1), R.id.textView2));
		tapFooter(list);
		waitUntil(() -> list.getAdapter().getCount() == 13);
		tapFooter(list);
		waitForToast("已经加载全部数据");

		list.performItemClick(list.getChildAt(1), 1, 1);
		IntentForResult quit = shadowOf(orders).getNextStartedActivityForResult();
		// The latest join, 212, is listed first.
		assertEquals("212", quit.intent.getStringExtra("DZT_ID"));
		DztContNewActivity cont = start(DztContNewActivity.class, quit.intent);
		waitUntil(() -> !text(cont, R.id.textView2).isEmpty());
		// Already joined, so sign-up is hidden and the quit action is shown.
		assertEquals(View.GONE, cont.findViewById(R.id.textViewBM).getVisibility());
		tap(cont, R.id.textView1);
		waitForToast("已退出该活动");
		// Result code 200 makes the orders screen reload.
		assertEquals(200, shadowOf(cont).getResultCode());
		assertTrue(cont.isFinishing());
		shadowOf(orders).receiveResult(quit.intent, shadowOf(cont).getResultCode(), shadowOf(cont).getResultIntent());
		// After the reload the next event is first, and the count is back to 12, a single full
		// page.
		waitUntil(() -> text(list.getChildAt(1), R.id.textView2).endsWith("棋牌友谊赛"));
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void unreachableServerIsTold() {
		// Leaves the app with only a server that does not answer.
		serverUnreachable();
		DztActivity menu = start(DztActivity.class);
		waitForToast("未找到服务器,请稍后再试...");
		// The loading dialog must close after the failure rather than stay up.
		assertFalse(menu.progressDialog.isShowing());
	}

	@Test
	public void detailNotLoadedDoesNotSignUp() throws Exception {
		loggedIn();
		serverUnreachable();
		DztContNewActivity cont = start(DztContNewActivity.class, new Intent().putExtra("DZT_ID", "214"));
		waitForToast("未找到服务器,请稍后再试...");
		// With the detail never loaded, tapping sign-up must start nothing, even when logged in.
		tap(cont, R.id.textViewBM);
		assertNull(opened(cont));
	}
}
