/*
 * Covers community services. The menu loads subjects and opens a subject screen, a call sheet,
 * orders and addresses. The subject screen lays out its services and opens booking, which
 * validates its fields, takes a saved address and then appears in the order list. Orders page,
 * refresh and delete on long press, and addresses are added, edited and deleted. Backend records
 * are seeded with call() on /services2 and the session with loggedIn(). Rows are read through the
 * adapter inside HeaderViewListAdapter, so row positions count data rows only.
 */
package com.selrador.serv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenvevio.base.widget.XDListView;
import com.selrador.AppTestBase;
import com.selrador.R;
import com.selrador.self.LoginActivity;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Community services, booking, orders, addresses, web page. */
public class ServiceTest extends AppTestBase {

	/**
	 * Base of the flow and price page URLs that the menu and subject screens pass on.
	 */
	private static final String FILES = "http://127.0.0.1:8888/IHealth/files/";

	/**
	 * Pops the next started intent, or returns null when none was started.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for the menu's loading dialog to close, because only then do the tiles have their
	 * subjects.
	 */
	private static BmfwActivity menu() {
		BmfwActivity menu = start(BmfwActivity.class);
		waitUntil(() -> !menu.loadingDialog.isShowing());
		return menu;
	}

	/**
	 * Opens subject 2 from its tile and starts the subject screen with the very intent the menu
	 * sent. It then waits for the three service tags.
	 */
	private static BmfwSubActivity subject(BmfwActivity menu) {
		tap(menu, R.id.rlBmfwFun2);
		BmfwSubActivity sub = start(BmfwSubActivity.class, next(menu));
		waitUntil(() -> sub.flowLayout.getChildCount() == 3);
		return sub;
	}

	/**
	 * Seeds one record under the given service id. The same body serves both adding an address and
	 * adding an order.
	 */
	private static void addOrAddress(String sid, String name, String address) throws Exception {
		call("/services2", sid, new JSONObject().put("id", "").put("serviceid", "11").put("servicetime", "2030-01-01 08:00")
				.put("contactname", name).put("contactmobile", "13800000000").put("qu", "东区").put("address", address));
	}

	/**
	 * Builds a fresh view for data row i from the wrapped adapter, so rows that are off screen can
	 * be read too.
	 */
	private static String row(XDListView list, int i, int id) {
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return text(rows.getView(i, null, list), id);
	}

	private static int rows(XDListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Scans the contact name, textView3, of every data row.
	 */
	private static boolean shows(XDListView list, String name) {
		for (int i = 0; i < rows(list); i++) {
			if (name.equals(row(list, i, R.id.textView3))) {
				return true;
			}
		}
		return false;
	}


	@Test
	public void servicesMenuOpensSubjectsCallSheetOrdersAndAddresses() throws Exception {
		BmfwActivity menu = menu();
		tap(menu, R.id.rlBmfwFun2);
		Intent sub = next(menu);
		assertEquals(BmfwSubActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals("2", sub.getStringExtra("S_ID"));
		assertEquals("维修安装", sub.getStringExtra("S_TITLE"));
		assertEquals(FILES + "flow.html", sub.getStringExtra("S_FLOW"));
		assertEquals(FILES + "price.html", sub.getStringExtra("S_PRICE"));

		// The call tile shows a sheet whose button label carries the number. Its call button
		// starts ACTION_CALL to that number, and cancel dismisses the sheet.
		tap(menu, R.id.rlBmfwFun4);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		assertEquals("拨打(02700000000)", text(sheet.getWindow().getDecorView(), R.id.btnCCCall));
		sheet.findViewById(R.id.btnCCCall).performClick();
		Intent call = next(menu);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02700000000", call.getDataString());
		sheet.findViewById(R.id.btnCCCancel).performClick();
		assertFalse(sheet.isShowing());

		// Orders and addresses need a login: before loggedIn() both tiles lead to the login
		// screen, after it to their own screens.
		tap(menu, R.id.rlBmfwFun5);
		assertEquals(LoginActivity.class.getName(), next(menu).getComponent().getClassName());
		tap(menu, R.id.rlBmfwFun6);
		assertEquals(LoginActivity.class.getName(), next(menu).getComponent().getClassName());
		loggedIn();
		tap(menu, R.id.rlBmfwFun5);
		assertEquals(DDActivity.class.getName(), next(menu).getComponent().getClassName());
		tap(menu, R.id.rlBmfwFun6);
		assertEquals(DZMActivity.class.getName(), next(menu).getComponent().getClassName());
	}

	@Test
	public void unreachableServerIsToldAndTilesDoNotOpen() {
		// Without a server the menu toasts and closes its dialog, and a tile tap only toasts
		// coming soon. The subject screen fails the same way.
		serverUnreachable();
		BmfwActivity menu = start(BmfwActivity.class);
		waitForToast("未找到服务器,请稍后再试...");
		assertFalse(menu.loadingDialog.isShowing());
		tap(menu, R.id.rlBmfwFun1);
		assertEquals("服务即将上线,敬请期待.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(menu));

		ShadowToast.reset();
		BmfwSubActivity sub = start(BmfwSubActivity.class, new Intent().putExtra("S_ID", "2").putExtra("S_TITLE", "维修安装"));
		waitForToast("未找到服务器,请稍后再试...");
		assertFalse(sub.loadingDialog.isShowing());
	}

	@Test
	public void subjectListsItsServicesAndOpensFlowPriceAndBooking() {
		BmfwSubActivity sub = subject(menu());
		assertEquals("维修安装", text(sub.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("家电维修", ((TextView) sub.flowLayout.getChildAt(1)).getText().toString());
		// Measured with at most 480 width and 800 height, the three tags must take less than 800
		// height.
		sub.flowLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		assertTrue(sub.flowLayout.getMeasuredHeight() < 800);

		tap(sub, R.id.tvBmfwFlow);
		Intent flow = next(sub);
		assertEquals(BSActivity.class.getName(), flow.getComponent().getClassName());
		assertEquals("服务流程明细", flow.getStringExtra("my_title"));
		assertEquals(FILES + "flow.html", flow.getStringExtra("my_url"));
		tap(sub, R.id.tvBmfwPrice);
		Intent price = next(sub);
		assertEquals("服务价格参考", price.getStringExtra("my_title"));
		assertEquals(FILES + "price.html", price.getStringExtra("my_url"));

		// Tapping tag 1 passes its index and title, plus the parallel id and name arrays of all
		// tags, to booking.
		sub.flowLayout.getChildAt(1).performClick();
		Intent req = next(sub);
		assertEquals(BmfwReqActivity.class.getName(), req.getComponent().getClassName());
		assertEquals(1, req.getIntExtra("my_index", -1));
		assertEquals("家电维修", req.getStringExtra("my_title"));
		assertEquals("[21, 22, 23]", Arrays.toString(req.getStringArrayExtra("BMFW_IDS")));
		assertEquals("[水电维修, 家电维修, 灯具安装]", Arrays.toString(req.getStringArrayExtra("BMFW_VALUES")));
	}

	@Test
	public void bookingChecksFieldsPicksAddressAndIsListedInOrders() throws Exception {
		BmfwSubActivity sub = subject(menu());
		sub.flowLayout.getChildAt(1).performClick();
		Intent booking = next(sub);

		// A guest who taps submit is sent to the login screen.
		BmfwReqActivity guest = start(BmfwReqActivity.class, new Intent(booking));
		tap(guest, R.id.textView3);
		assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

		String tel = loggedIn();
		addOrAddress("health.servicecontact.add", "王五", "幸福路8号");
		BmfwReqActivity req = start(BmfwReqActivity.class, booking);
		// Logged in, the phone field starts with the user's number and the segment for the passed
		// index 1 is selected. Tapping segment 2 moves the selection.
		assertEquals(tel, text(req.getWindow().getDecorView(), R.id.editText5));
		LinearLayout bar = req.segmentBar;
		assertTrue(bar.getChildAt(1).isSelected());
		bar.getChildAt(2).performClick();
		assertTrue(bar.getChildAt(2).isSelected());
		assertFalse(bar.getChildAt(1).isSelected());

		// Contact and phone are cleared so that each check fires in turn: time, requirement,
		// contact, phone, address.
		type(req, R.id.editText4, "");
		type(req, R.id.editText5, "");
		tap(req, R.id.textView3);
		assertEquals("请选择预约时间.", ShadowToast.getTextOfLatestToast());
		// The picker's month 0 is January, so the label reads 01.
		tap(req, R.id.textViewDateTime);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2030, 0, 15);
		((TimePicker) picker.findViewById(R.id.timepicker)).setHour(9);
		((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2030-01-15 09:30", text(req.getWindow().getDecorView(), R.id.textViewDateTime));
		tap(req, R.id.textView3);
		assertEquals("请输入服务要求.", ShadowToast.getTextOfLatestToast());
		type(req, R.id.editText1, "换吸顶灯");
		tap(req, R.id.textView3);
		assertEquals("请输入联系人.", ShadowToast.getTextOfLatestToast());
		type(req, R.id.editText4, "张三");
		tap(req, R.id.textView3);
		assertEquals("请输入联系电话.", ShadowToast.getTextOfLatestToast());
		type(req, R.id.editText5, "13900000000");
		tap(req, R.id.textView3);
		assertEquals("请输入详细联系地址.", ShadowToast.getTextOfLatestToast());

		// The address list is started for a result. Its result is fed back through receiveResult,
		// which fills contact, phone, district and address.
		tap(req, R.id.textView4);
		IntentForResult pick = shadowOf(req).getNextStartedActivityForResult();
		assertEquals(DZMActivity.class.getName(), pick.intent.getComponent().getClassName());
		DZMActivity dzm = start(DZMActivity.class, pick.intent);
		ViewGroup adds = (ViewGroup) dzm.findViewById(R.id.llAdds);
		waitUntil(() -> adds.getChildCount() == 1);
		adds.getChildAt(0).findViewById(R.id.textView3).performClick();
		assertTrue(dzm.isFinishing());
		shadowOf(req).receiveResult(pick.intent, shadowOf(dzm).getResultCode(), shadowOf(dzm).getResultIntent());
		assertEquals("王五", text(req.getWindow().getDecorView(), R.id.editText4));
		assertEquals("13800000000", text(req.getWindow().getDecorView(), R.id.editText5));
		assertEquals("东区", text(req.getWindow().getDecorView(), R.id.editText6));
		assertEquals("幸福路8号", text(req.getWindow().getDecorView(), R.id.editText2));

		// Submitting finishes booking. The order list then shows the third service, because
		// segment 2 was chosen.
		tap(req, R.id.textView3);
		waitForToast("已经登记预约,请留意稍后客服回访！");
		assertTrue(req.isFinishing());
		DDActivity orders = start(DDActivity.class);
		XDListView list = (XDListView) orders.findViewById(R.id.xDListView1);
		waitUntil(() -> rows(list) == 1);
		assertEquals("灯具安装", row(list, 0, R.id.textView1));
		assertEquals("2030-01-15 09:30", row(list, 0, R.id.textView2));
		assertEquals("王五", row(list, 0, R.id.textView3));
	}

	@Test
	public void ordersPageRefreshAndDeleteByLongPress() throws Exception {
		loggedIn();
		// Twelve orders are seeded. The list shows the newest first, ten per page.
		for (int i = 1; i <= 12; i++) {
			addOrAddress("health.servicerequire.add", "客户" + i, "路" + i);
		}
		DDActivity dd = start(DDActivity.class);
		XDListView list = (XDListView) dd.findViewById(R.id.xDListView1);
		waitUntil(() -> rows(list) == 10);
		assertEquals("客户12", row(list, 0, R.id.textView3));
		assertFalse(shows(list, "客户1"));
		// The last adapter item is built once and clicked twice: first it loads the remaining two
		// orders, then it toasts that all data is loaded.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		waitUntil(() -> rows(list) == 12);
		assertEquals("客户12", row(list, 0, R.id.textView3));
		assertEquals("客户1", row(list, 11, R.id.textView3));
		footer.performClick();
		assertEquals("已经加载全部数据", ShadowToast.getTextOfLatestToast());
		// Dragging down refreshes back to the first page of ten.
		drag(list, 100, 500);
		waitUntil(() -> rows(list) == 10 && !shows(list, "客户1"));
		// At most two upward drags are made, each waiting up to two seconds for the second page.
		for (int pull = 0; pull < 2 && rows(list) != 12; pull++) { // the next pull waits for the page
			drag(list, 400, -2600);
			long pulled = System.currentTimeMillis();
			waitUntil(() -> rows(list) == 12 || System.currentTimeMillis() - pulled > 2000);
		}
		assertEquals(12, rows(list));
		// The list is scrolled to the top and left to settle before the next downward drag.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drag(list, 100, 500);
		waitUntil(() -> rows(list) == 10 && !shows(list, "客户1"));
		// List position 1 holds the newest order, so its child view is found relative to the first
		// visible position.
		View first = list.getChildAt(1 - list.getFirstVisiblePosition());
		float y = first.getTop() + first.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down event, a one-second hold and an up event at the same point form a long press.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, y, 0));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除该订单吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the confirmation, the newest order is gone and the list shows a page of ten again.
		waitUntil(() -> "客户11".equals(row(list, 0, R.id.textView3)));
		assertEquals(10, rows(list));
	}

	@Test
	public void addressesAddEditAndDelete() throws Exception {
		loggedIn();
		DZMActivity dzm = start(DZMActivity.class);
		ViewGroup adds = (ViewGroup) dzm.findViewById(R.id.llAdds);
		waitUntil(() -> !dzm.progressDialog.isShowing());
		assertEquals(0, adds.getChildCount());
		tap(dzm, R.id.imgAdd);
		IntentForResult add = shadowOf(dzm).getNextStartedActivityForResult();
		DZAddActivity form = start(DZAddActivity.class, add.intent);
		// Each pair is the toast for the first empty field and the value then typed into it,
		// matched by index with inputs.
		String[][] steps = { { "请输入联系人.", "李四" }, { "请输入请输入联系电话.", "13700000000" }, { "请输入所在地区.", "西区" },
				{ "请输入联系人详细地址.", "和平街1号" } };
		int[] inputs = { R.id.editText4, R.id.editText5, R.id.editText3, R.id.editText2 };
		for (int i = 0; i < steps.length; i++) {
			tap(form, R.id.textView1);
			assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
			type(form, inputs[i], steps[i][1]);
		}
		tap(form, R.id.textView1);
		waitForToast("添加地址成功！");
		// A successful add finishes with result code 100, which is passed back so the address list
		// reloads.
		assertEquals(100, shadowOf(form).getResultCode());
		shadowOf(dzm).receiveResult(add.intent, 100, shadowOf(form).getResultIntent());
		waitUntil(() -> adds.getChildCount() == 1);
		assertEquals("李四", text(adds.getChildAt(0), R.id.textView4));
		assertEquals("和平街1号", text(adds.getChildAt(0), R.id.textView1));
		// textView3 is the pick action that booking taps, and it is hidden when the list is
		// started directly.
		assertEquals(View.GONE, adds.getChildAt(0).findViewById(R.id.textView3).getVisibility());

		// button2 opens the edit form, filled with the saved district, and button1 deletes the
		// address.
		adds.getChildAt(0).findViewById(R.id.button2).performClick();
		IntentForResult edit = shadowOf(dzm).getNextStartedActivityForResult();
		DZAddActivity editForm = start(DZAddActivity.class, edit.intent);
		assertEquals("西区", text(editForm.getWindow().getDecorView(), R.id.editText3));
		type(editForm, R.id.editText2, "和平街2号");
		tap(editForm, R.id.textView1);
		waitUntil(editForm::isFinishing);
		shadowOf(dzm).receiveResult(edit.intent, shadowOf(editForm).getResultCode(), shadowOf(editForm).getResultIntent());
		waitUntil(() -> adds.getChildCount() == 1 && "和平街2号".equals(text(adds.getChildAt(0), R.id.textView1)));

		adds.getChildAt(0).findViewById(R.id.button1).performClick();
		waitUntil(() -> adds.getChildCount() == 0);
		DZMActivity again = start(DZMActivity.class);
		waitUntil(() -> !again.progressDialog.isShowing());
		assertEquals(0, ((ViewGroup) again.findViewById(R.id.llAdds)).getChildCount());
	}

	@Test
	public void deletingAnAddressGoneElsewhereShowsServerMessage() throws Exception {
		loggedIn();
		addOrAddress("health.servicecontact.add", "赵六", "长安街3号");
		DZMActivity dzm = start(DZMActivity.class);
		ViewGroup adds = (ViewGroup) dzm.findViewById(R.id.llAdds);
		waitUntil(() -> adds.getChildCount() == 1);
		// The delete button's tag holds the address as JSON. Deleting that id through the backend
		// first makes the app's own delete show the server's message and keep the row.
		JSONObject address = new JSONObject(adds.getChildAt(0).findViewById(R.id.button1).getTag().toString());
		call("/services2", "health.servicecontact.delete", new JSONObject().put("id", address.getString("id")));
		adds.getChildAt(0).findViewById(R.id.button1).performClick();
		waitForToast("地址不存在");
		assertEquals(1, adds.getChildCount());

		// With no server, both deleting and reopening the list show the failure toast and close
		// the progress dialog.
		serverUnreachable();
		adds.getChildAt(0).findViewById(R.id.button1).performClick();
		waitForToast("未找到服务器,请稍后再试...");
		assertFalse(dzm.progressDialog.isShowing());
		ShadowToast.reset();
		DZMActivity offline = start(DZMActivity.class);
		waitForToast("未找到服务器,请稍后再试...");
		assertFalse(offline.progressDialog.isShowing());
	}

	@Test
	public void webPageShowsTitleAndLoadsUrl() {
		// The page shows the title extra, loads my_url as given, and finishes on the return
		// button.
		Intent intent = new Intent().putExtra("my_title", "服务价格参考").putExtra("my_url", FILES + "price.html");
		BSActivity page = start(BSActivity.class, intent);
		assertEquals("服务价格参考", text(page.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals(FILES + "price.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		tap(page, R.id.imgBtnReturn);
		assertTrue(page.isFinishing());
	}
}
