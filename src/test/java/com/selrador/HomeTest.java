/*
 * Robolectric tests of leaving the app, the options menu and the home tiles. launch builds
 * MainActivity the way a launcher start does and taps one tab. back sends a BACK key-down to the
 * given activity, and started reads the class of the next activity it started. The tests check
 * that each home tile starts its screen or shows a toast, and that the call sheet cancels or
 * dials. From the tab screens, two backs within two seconds exit while a slow second press only
 * toasts again. MainActivity's own back shows the exit dialog, and the menu items toast, check for
 * updates or confirm exit.
 */
package com.selrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;

import com.selrador.dzt.DztActivity;
import com.selrador.health.About;
import com.selrador.health.JkzxActivity;
import com.selrador.mfx.MfxActivity;
import com.selrador.serv.BmfwActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exit, the options menu and the home tiles. */
public class HomeTest extends AppTestBase {

	private static MainActivity launch(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		main.findViewById(tab).performClick();
		idle();
		return main;
	}

	private static void back(Activity activity) {
		// Only a key-down is sent, with no matching key-up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static String started(Activity activity) {
		// Throws NullPointerException when nothing was started, which fails the test.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeTilesOpenTheirScreensAndTheCallSheetDials() {
		Activity en = launch(R.id.main_tab_1).getCurrentActivity();
		// Each row pairs a tile view ID with the activity class it must start.
		Object[][] tiles = { { R.id.rlFun1, BmfwActivity.class }, { R.id.rlFun2, MfxActivity.class },
				{ R.id.rlFun3, DztActivity.class }, { R.id.rlFun5, JkzxActivity.class } };
		for (Object[] tile : tiles) {
			tap(en, (Integer) tile[0]);
			assertEquals(((Class<?>) tile[1]).getName(), started(en));
		}
		tap(en, R.id.rlFun4);
		assertEquals("即将上线,敬请期待.", ShadowToast.getTextOfLatestToast());

		tap(en, R.id.rlFun6);
		Dialog sheet = ShadowDialog.getLatestDialog();
		Button call = sheet.findViewById(R.id.btnCCCall);
		assertTrue(sheet.isShowing());
		assertEquals("拨打(01012345678)", call.getText().toString());
		sheet.findViewById(R.id.btnCCCancel).performClick();
		assertFalse(sheet.isShowing());
		// Cancel must close the sheet without starting anything.
		assertNull(shadowOf(en).getNextStartedActivity());

		tap(en, R.id.rlFun6);
		// Reuses the button found in the first sheet, so the test expects the same dialog to be
		// shown again.
		call.performClick();
		Intent dial = shadowOf(en).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:01012345678", dial.getDataString());
		assertFalse(sheet.isShowing());
	}

	@Test
	public void backTwiceWithinTwoSecondsExitsAndTheExitDialogCancels() {
		for (int tab : new int[] { R.id.main_tab_1, R.id.main_tab_3, R.id.main_tab_4 }) {
			MainActivity main = launch(tab);
			Activity screen = main.getCurrentActivity();
			// Cleared so the toast count below only counts this launch.
			ShadowToast.reset();
			back(screen);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			// On the first tab only, the test waits out the window so the second back counts as a
			// fresh first press and toasts again.
			if (tab == R.id.main_tab_1) {
				long first = System.currentTimeMillis();
				// 2100 ms leaves a small margin past the two-second window.
				waitUntil(() -> System.currentTimeMillis() - first > 2100);
				back(screen);
				assertEquals(2, ShadowToast.shownToastCount());
			}
			assertFalse(screen.isFinishing());
			// A back within the window finishes the tab screen and the main activity with it.
			back(screen);
			assertTrue(screen.isFinishing());
			assertTrue(main.isFinishing());
		}

		MainActivity main = launch(R.id.main_tab_1);
		// Called on MainActivity directly, since the tab screens handle back themselves.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.exitDialog.isShowing());
		main.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.exitDialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void optionsMenuShowsDevelopingChecksUpdateAndConfirmsExit() {
		MainActivity main = launch(R.id.main_tab_1);
		Activity en = main.getCurrentActivity();
		Menu menu = new RoboMenu(en);
		en.onCreateOptionsMenu(menu);
		// The items are looked up by IDs 0, 1 and 2.
		assertEquals(3, menu.size());
		assertEquals("开发中", menu.findItem(0).getTitle().toString());
		assertEquals("检查更新", menu.findItem(1).getTitle().toString());
		assertEquals("退出", menu.findItem(2).getTitle().toString());

		shadowOf(en).clickMenuItem(0);
		assertEquals("开发中...", ShadowToast.getTextOfLatestToast());

		shadowOf(en).clickMenuItem(1);
		// The update check makes a request on a real thread, so the test waits for its dialog.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(update).getTitle().toString());
		assertEquals("检测到新版本，立即更新吗？", shadowOf(update).getMessage().toString());
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(update.isShowing());

		shadowOf(en).clickMenuItem(2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出应用？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(confirm.isShowing());
		assertFalse(main.isFinishing());

		// On a static page, item 2 finishes the page at once instead of asking.
		Activity page = start(About.class);
		shadowOf(page).clickMenuItem(2);
		assertTrue(page.isFinishing());
	}
}
