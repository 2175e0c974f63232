/*
 * Tests login with saved accounts, registration, password reset, password change and the profile
 * screen against the backend. Accounts come from the base-class helpers loggedIn, register, login
 * and call, each using a fresh phone number from newTel. SMS codes are read back with
 * BackendServer.lastCode after the screen has requested one. Locally saved accounts are read
 * through UserDao as a JSONArray. Most validation steps reset toasts, tap a button and wait for
 * the expected message.
 */
package com.selrador.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.fenvevio.base.DApplication;
import com.fenvevio.userdb.UserDao;
import com.selrador.AppTestBase;
import com.selrador.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/** Login and saved accounts, register, forgotten password, change password, profile. */
public class AccountTest extends AppTestBase {

	/**
	 * A counter mixed into newTel, so two calls in the same microsecond still give different
	 * numbers.
	 */
	private static int tels = 0;

	/**
	 * Takes microseconds plus the counter modulo 10^8, zero-pads them to eight digits and puts 137
	 * in front. For example, a sum ending in 42 gives 13700000042, always 11 digits.
	 */
	private static String newTel() {
		return "137" + String.format("%08d", (System.nanoTime() / 1000 + tels++) % 100000000);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Toasts are cleared before the tap, so the awaited text comes from this tap rather than an
	 * earlier identical one.
	 */
	private static void tapAndToast(android.app.Activity activity, int id, String toast) {
		ShadowToast.reset();
		tap(activity, id);
		waitForToast(toast);
	}

	/**
	 * Reads every locally saved account from the database on each call, so counts reflect the
	 * latest changes.
	 */
	private static JSONArray saved() {
		return new UserDao(RuntimeEnvironment.getApplication()).getAllUsers();
	}

	@Test
	public void savedAccountsArePickedDeletedAndLogIn() throws Exception {
		// Three saved entries come from this setup: b logs in by phone, then gets a username
		// through the backend and logs in again by that name, then a logs in. The spinner lists a
		// last.
		String b = loggedIn();
		String bId = DApplication.userId;
		call("/services1", "hsm.reguser.personal", new JSONObject().put("id", bId).put("tel", b).put("username", "u" + b));
		login("u" + b, "secret1");
		String a = loggedIn();
		assertEquals(3, saved().length());

		LoginActivity login = start(LoginActivity.class);
		Spinner spinner = (Spinner) login.findViewById(R.id.spinnerLogin1);
		assertEquals(3, spinner.getAdapter().getCount());
		assertEquals(a, spinner.getAdapter().getItem(2));
		// Choosing a spinner entry fills both the account field and its saved password.
		spinner.setSelection(2);
		idle();
		assertEquals(a, text(login, R.id.editTextCode));
		assertEquals("secret1", text(login, R.id.editTextPwd));

		login.onWindowFocusChanged(true);
		tap(login, R.id.btn_select);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
		// Deleting the third popup row removes account a from both the popup and the local store.
		list.getAdapter().getView(2, null, list).findViewById(R.id.delImage).performClick();
		idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, saved().length());
		assertFalse(saved().toString().contains(a));

		// The first saved entry has an empty username, so picking it fills in b's phone number.
		assertEquals("", saved().optJSONObject(0).optString("username"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_text).performClick();
		idle();
		assertFalse(popup.isShowing());
		assertEquals(b, text(login, R.id.editTextCode));
		assertEquals("secret1", text(login, R.id.editTextPwd));

		// A successful login finishes with result code 20 and sets userId and userInfo to b. The
		// store still holds the entry for b's username.
		tap(login, R.id.btn_login);
		waitUntil(login::isFinishing);
		assertEquals(20, shadowOf(login).getResultCode());
		assertEquals(bId, DApplication.userId);
		assertEquals(b, DApplication.userInfo.optString("tel"));
		assertTrue(saved().toString().contains("u" + b));
	}

	@Test
	public void loginChecksWrongPasswordAndNoServer() throws Exception {
		String tel = newTel();
		register(tel, "secret1");
		LoginActivity login = start(LoginActivity.class);
		// The checks run in order: empty account, empty password, wrong password, then server
		// failure. None of them finishes the screen, sets a user or saves an account.
		tapAndToast(login, R.id.btn_login, "请输入登录账号.");
		type(login, R.id.editTextCode, tel);
		tapAndToast(login, R.id.btn_login, "请输入登陆密码.");
		type(login, R.id.editTextPwd, "wrong");
		tapAndToast(login, R.id.btn_login, "密码错误");
		serverUnreachable();
		tapAndToast(login, R.id.btn_login, "未找到服务器,请稍后再试...");
		assertFalse(login.isFinishing());
		assertEquals("", DApplication.userId);
		assertEquals(0, saved().length());
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		LoginActivity login = start(LoginActivity.class);
		tap(login, R.id.btn_reg);
		Intent intent = shadowOf(login).getNextStartedActivity();
		RegActivity reg = start(RegActivity.class, intent);
		String tel = newTel();
		type(reg, R.id.editText1, tel);
		// A code must be requested before the backend can return it through lastCode.
		tapAndToast(reg, R.id.tvVIPRegGetyzm, "注册码获取成功,稍后将发送到您的手机.");
		type(reg, R.id.editText2, "pass23");
		type(reg, R.id.editText3, "pass23");
		type(reg, R.id.editText4, BackendServer.lastCode(tel));
		tap(reg, R.id.btn_reg);
		waitUntil(reg::isFinishing);
		assertEquals("VIP注册成功.", ShadowToast.getTextOfLatestToast());

		login(tel, "pass23");
		assertEquals(tel, DApplication.userInfo.optString("tel"));
		assertFalse(DApplication.userId.isEmpty());
	}

	@Test
	public void registerChecksAndWrongCode() {
		RegActivity reg = start(RegActivity.class);
		// Each empty field is reported in field order, and the code button also needs the account
		// first.
		tapAndToast(reg, R.id.tvVIPRegGetyzm, "对不起,账号不能为空.");
		tapAndToast(reg, R.id.btn_reg, "对不起,账号不能为空.");
		String tel = newTel();
		type(reg, R.id.editText1, tel);
		tapAndToast(reg, R.id.btn_reg, "对不起,密码不能为空.");
		type(reg, R.id.editText2, "pass23");
		tapAndToast(reg, R.id.btn_reg, "对不起,确认密码不能为空.");
		type(reg, R.id.editText3, "other");
		tapAndToast(reg, R.id.btn_reg, "对不起,两次输入密码不一致.");
		type(reg, R.id.editText3, "pass23");
		tapAndToast(reg, R.id.btn_reg, "对不起,验证码不能为空.");
		tapAndToast(reg, R.id.tvVIPRegGetyzm, "注册码获取成功,稍后将发送到您的手机.");
		// Prefixing the real code with x makes it wrong while keeping it non-empty.
		type(reg, R.id.editText4, "x" + BackendServer.lastCode(tel));
		tapAndToast(reg, R.id.btn_reg, "验证码错误");
		assertFalse(reg.isFinishing());
		// Replacing entry 0 of serverUrls sends the next code request to a dead path, which
		// produces the exception toast.
		DApplication.serverUrls.set(0, "http://127.0.0.1:8888/nowhere/");
		tapAndToast(reg, R.id.tvVIPRegGetyzm, "获取验证码发生异常.");
	}

	@Test
	public void forgottenPasswordIsResetThenLogsIn() throws Exception {
		String tel = newTel();
		register(tel, "old24");
		LoginActivity login = start(LoginActivity.class);
		tap(login, R.id.btn_forget_pwd);
		// The reset screen is started with the intent the login screen sent.
		ForgetPwdActivity forget = start(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity());
		type(forget, R.id.editText1, tel);
		tapAndToast(forget, R.id.tvVIPFPGetyzm, "注册码获取成功,稍后将发送到您的手机.");
		type(forget, R.id.editText2, "new24");
		type(forget, R.id.editText3, "new24");
		type(forget, R.id.editText4, BackendServer.lastCode(tel));
		tap(forget, R.id.btnFPUpdate);
		waitUntil(forget::isFinishing);

		login(tel, "new24");
		assertEquals(tel, DApplication.userInfo.optString("tel"));
	}

	@Test
	public void forgottenPasswordChecksAndWrongCode() throws Exception {
		String tel = newTel();
		register(tel, "old24");
		ForgetPwdActivity forget = start(ForgetPwdActivity.class);
		// Validation runs in field order: phone, new password, confirmation, matching, code, then
		// the server's check of the code.
		tapAndToast(forget, R.id.tvVIPFPGetyzm, "请输入手机号码");
		tapAndToast(forget, R.id.btnFPUpdate, "请输入手机号码");
		type(forget, R.id.editText1, tel);
		tapAndToast(forget, R.id.btnFPUpdate, "请输入新密码");
		type(forget, R.id.editText2, "new24");
		tapAndToast(forget, R.id.btnFPUpdate, "请输入确认密码");
		type(forget, R.id.editText3, "other");
		tapAndToast(forget, R.id.btnFPUpdate, "两次密码输入不一致");
		type(forget, R.id.editText3, "new24");
		tapAndToast(forget, R.id.btnFPUpdate, "验证码为必须选项");
		type(forget, R.id.editText4, "000000");
		tapAndToast(forget, R.id.btnFPUpdate, "验证码错误");
		assertFalse(forget.isFinishing());
	}

	@Test
	public void changePasswordUpdatesTheSavedPassword() throws Exception {
		String tel = loggedIn();
		UPwdActivity upwd = start(UPwdActivity.class);
		type(upwd, R.id.editText1, tel);
		type(upwd, R.id.editText2, "secret1");
		type(upwd, R.id.editText3, "new25");
		type(upwd, R.id.editText4, "new25");
		tap(upwd, R.id.btn_update);
		waitUntil(upwd::isFinishing);
		assertEquals("密码修改成功.", ShadowToast.getTextOfLatestToast());
		// The first saved account keeps the user's id and now stores the new password.
		JSONObject user = saved().getJSONObject(0);
		assertEquals(DApplication.userId, user.getString("id"));
		assertEquals("new25", user.getString("password"));
	}

	@Test
	public void changePasswordChecksAndWrongOldPassword() throws Exception {
		String tel = loggedIn();
		UPwdActivity upwd = start(UPwdActivity.class);
		tapAndToast(upwd, R.id.btn_update, "对不起,您还没有输入账号.");
		type(upwd, R.id.editText1, tel);
		tapAndToast(upwd, R.id.btn_update, "对不起,您还没有输入密码.");
		type(upwd, R.id.editText2, "wrong");
		tapAndToast(upwd, R.id.btn_update, "对不起,您还没有输入新密码.");
		type(upwd, R.id.editText3, "new25");
		tapAndToast(upwd, R.id.btn_update, "对不起,您还没有输入重复密码.");
		type(upwd, R.id.editText4, "other");
		tapAndToast(upwd, R.id.btn_update, "对不起,您输入的新密码与重复密码不一致.");
		type(upwd, R.id.editText4, "new25");
		// A wrong old password is caught by the server only after every local check passes, and
		// the saved password stays secret1.
		tapAndToast(upwd, R.id.btn_update, "原密码错误");
		assertFalse(upwd.isFinishing());
		assertEquals("secret1", saved().getJSONObject(0).getString("password"));
	}

	@Test
	public void profileIsFilledEditedAndSaved() throws Exception {
		String tel = loggedIn();
		SelfActivity self = start(SelfActivity.class);
		assertEquals(tel, text(self, R.id.editText6));
		assertTrue(self.findViewById(R.id.editText1).isEnabled());
		type(self, R.id.editText1, "u" + tel);
		type(self, R.id.editText3, "张三");
		tap(self, R.id.radio0);
		((Spinner) self.findViewById(R.id.spinner1)).setSelection(2);
		tap(self, R.id.editText4);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month passed to updateDate is zero-based, so 4 is shown as 05.
		picker.updateDate(1990, 4, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1990-05-03", text(self, R.id.editText4));
		tap(self, R.id.btn_save);
		waitUntil(self::isFinishing);
		// Saving finishes with result code 20. After logging in again, the profile comes back with
		// the username field disabled.
		assertEquals(20, shadowOf(self).getResultCode());
		assertEquals("个人信息修改成功.", ShadowToast.getTextOfLatestToast());

		login(tel, "secret1");
		// radio0 is stored as sex 0, and spinner position 2 is stored as the AB blood type.
		assertEquals("0", DApplication.userInfo.optString("sex"));
		assertEquals("AB型", DApplication.userInfo.optString("blood"));
		SelfActivity again = start(SelfActivity.class);
		assertEquals("u" + tel, text(again, R.id.editText1));
		assertFalse(again.findViewById(R.id.editText1).isEnabled());
		assertEquals("张三", text(again, R.id.editText3));
		assertEquals("1990-05-03", text(again, R.id.editText4));
	}

	@Test
	public void profileChecksPhoneAndRefusesATakenOne() throws Exception {
		// Two accounts are created. Binding the first one's phone on the second one's profile is
		// refused and the screen stays open.
		String other = loggedIn();
		loggedIn();
		SelfActivity self = start(SelfActivity.class);
		type(self, R.id.editText6, "");
		tapAndToast(self, R.id.btn_save, "抱歉,绑定手机号不能为空.");
		type(self, R.id.editText6, other);
		tapAndToast(self, R.id.btn_save, "该手机号已被其他用户使用");
		assertFalse(self.isFinishing());
	}
}
