/*
 * Exercises the personal-centre and settings tabs of the main activity and the app-update flow.
 * Each test launches the main activity from its launcher intent, clicks a tab and works on the
 * tab's current activity. Navigation is checked by popping the next started intent from the
 * Robolectric shadow. The login-dependent test pauses and resumes the controller around logging in
 * or out, so the tab shows the new state. The update tests either report mounted external storage
 * to reach the download-and-install path, or a null active network to get the already-newest
 * toast.
 */
package com.selrador.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.fenvevio.base.DApplication;
import com.fenvevio.base.widget.LoadingDialog;
import com.selrador.AppTestBase;
import com.selrador.MainActivity;
import com.selrador.R;
import com.selrador.dzt.DztOrderActivity;
import com.selrador.self.LoginActivity;
import com.selrador.self.SelfActivity;
import com.selrador.self.UPwdActivity;
import com.selrador.serv.BSActivity;
import com.selrador.serv.DDActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Personal centre, settings and app update. */
public class SettingsTest extends AppTestBase {

	/**
	 * Builds the main activity from a MAIN/LAUNCHER intent and runs it through setup(). It then
	 * clicks the given tab id and idles the main looper, so the tab content is in place before the
	 * caller reads getCurrentActivity().
	 */
	private static ActivityController<MainActivity> launch(int tab) {
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		app.get().findViewById(tab).performClick();
		idle();
		return app;
	}

	/**
	 * Pops the next started intent, so two calls read two different starts. It throws
	 * NullPointerException when nothing was started.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Pairs ids and screens by index, e.g. ids[0] with screens[0], and taps them in order. Both
	 * arrays must have the same length.
	 */
	private static void opens(Activity activity, int[] ids, Class<?>[] screens) {
		for (int i = 0; i < ids.length; i++) {
			tap(activity, ids[i]);
			assertEquals(screens[i].getName(), started(activity));
		}
	}

	@Test
	public void personalCentreEntriesFollowTheLoginAndLogoutHidesTheButton() throws Exception {
		ActivityController<MainActivity> app = launch(R.id.main_tab_3);
		Activity mine = app.get().getCurrentActivity();
		int[] entries = { R.id.rlMineFun1, R.id.rlMineFun4, R.id.rlMineFun6, R.id.rlMineFun5 };
		// Logged out, the first three entries all lead to the login screen, while the fourth goes
		// straight to the change-password screen.
		opens(mine, entries, new Class<?>[] { LoginActivity.class, LoginActivity.class, LoginActivity.class, UPwdActivity.class });
		// Toasts are reset here so that the count of 2 covers only the two entries tapped next.
		ShadowToast.reset();
		tap(mine, R.id.rlMineFun2);
		tap(mine, R.id.rlMineFun3);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("功能开发中，敬请期待.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, mine.findViewById(R.id.button1).getVisibility());

		// The test expects the logout button to become visible after this resume, once loggedIn()
		// has changed the state behind the paused tab.
		app.pause();
		loggedIn();
		app.resume();
		idle();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.button1).getVisibility());
		opens(mine, entries, new Class<?>[] { SelfActivity.class, DDActivity.class, DztOrderActivity.class, UPwdActivity.class });

		// Logout sets userId to an empty string and userInfo to null. A further pause/resume hides
		// the button again, and the first entry leads back to login.
		tap(mine, R.id.button1);
		assertEquals("已成功注销登陆.", ShadowToast.getTextOfLatestToast());
		assertEquals("", DApplication.userId);
		assertNull(DApplication.userInfo);
		app.pause().resume();
		idle();
		assertEquals(View.GONE, mine.findViewById(R.id.button1).getVisibility());
		opens(mine, new int[] { R.id.rlMineFun1 }, new Class<?>[] { LoginActivity.class });
	}

	@Test
	public void settingsRowsOpenPagesCopyrightAndShare() {
		Activity set = launch(R.id.main_tab_4).get().getCurrentActivity();
		// Each row holds the id to tap, the expected title extra and the string resource for the
		// expected URL extra. The title is read as a CharSequence extra.
		Object[][] pages = { { R.id.rlSetFun1, "关于我们", R.string.url_path_about },
				{ R.id.rlSetFun2, "使用帮助", R.string.url_path_help }, { R.id.rlSetFun4, "免责声明", R.string.url_path_declare } };
		for (Object[] page : pages) {
			tap(set, (Integer) page[0]);
			Intent it = shadowOf(set).getNextStartedActivity();
			assertEquals(BSActivity.class.getName(), it.getComponent().getClassName());
			assertEquals(page[1], it.getCharSequenceExtra("my_title").toString());
			assertEquals(set.getString((Integer) page[2]), it.getStringExtra("my_url"));
		}
		opens(set, new int[] { R.id.rlSetFun3 }, new Class<?>[] { CopyRight.class });

		// Sharing goes through a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
		// share_tip text.
		tap(set, R.id.rlSetFun6);
		Intent chooser = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(set.getString(R.string.share_tip), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void updateCheckOffersTheNewVersionThenDownloadsAndInstallsIt() throws Exception {
		// The downloaded apk is written under external storage, so storage is reported as mounted
		// first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity set = launch(R.id.main_tab_4).get().getCurrentActivity();
		tap(set, R.id.rlSetFun5);
		// The loading dialog must be showing right after the tap and gone by the time the offer
		// dialog appears.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(loading.isShowing());
		assertEquals("检测到新版本", shadowOf(offer).getTitle().toString());
		assertEquals("新版本2：修复若干问题，优化列表加载速度。\n\n是否立即更新?", shadowOf(offer).getMessage().toString());

		// Accepting the offer shows an updating dialog. Once the file is downloaded, an
		// ACTION_VIEW intent starts for the apk under the external download folder, with the
		// package-archive MIME type.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("正在更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		waitUntil(() -> shadowOf(set).peekNextStartedActivity() != null);
		Intent install = shadowOf(set).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "download/selrador-2.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The written file must match the apk under stubs/data byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/selrador-2.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void withoutNetworkBothChecksSayAlreadyNewest() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, both the settings row and options menu item 1 toast that the
		// app is already newest, and no offer dialog appears.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity set = launch(R.id.main_tab_4).get().getCurrentActivity();
		tap(set, R.id.rlSetFun5);
		waitForToast("当前已是新版本");
		ShadowToast.reset();
		shadowOf(set).clickMenuItem(1);
		waitForToast("当前已是新版本");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
