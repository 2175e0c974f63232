/*
 * Robolectric tests of app start-up and the static pages. One test launches MainActivity as a
 * launcher would, checks that the API URL and device ID were set, then taps tabs and checks the
 * current activity and which tab view is selected. The other opens each page from a table of class
 * and expected title, taps return and checks that the page finishes. It then checks the version
 * text and that the Test activity has a tab host.
 */
package com.selrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenvevio.base.DApplication;
import com.selrador.health.About;
import com.selrador.health.CopyRight;
import com.selrador.health.Help;
import com.selrador.health.MianZe;
import com.selrador.health.SetActivity;
import com.selrador.info.InfoActivity;
import com.selrador.self.MineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** App start and the static screens. */
public class AppStartTest extends AppTestBase {

	@Test
	public void launcherStartsTheConfiguredServerAndFourTabs() {
		// setup() runs create, start and resume, so the tabs and listeners exist before the
		// asserts.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		assertEquals("http://127.0.0.1:8888/IHealth/", DApplication.apiUrl);
		assertFalse(DApplication.deviceId.isEmpty());
		assertEquals(4, main.tabHost.getTabWidget().getTabCount());
		assertTrue(main.getCurrentActivity() instanceof EnActivity);
		assertTrue(main.findViewById(R.id.main_tab_1).isSelected());

		main.findViewById(R.id.main_tab_3).performClick();
		// Runs the main-looper work the click queued before the current activity is checked.
		idle();
		assertTrue(main.getCurrentActivity() instanceof MineActivity);
		assertTrue(main.findViewById(R.id.main_tab_3).isSelected());
		assertFalse(main.findViewById(R.id.main_tab_1).isSelected());

		main.findViewById(R.id.main_tab_2).performClick();
		idle();
		assertTrue(main.getCurrentActivity() instanceof InfoActivity);
		main.findViewById(R.id.main_tab_4).performClick();
		idle();
		assertTrue(main.getCurrentActivity() instanceof SetActivity);
	}

	@Test
	public void staticScreensShowTheirTitleAndReturnCloses() {
		Object[][] screens = { { About.class, "关 于" }, { Help.class, "系统帮助" }, { MianZe.class, "免责声明" },
				{ CopyRight.class, "版权申明" }, { InfoActivity.class, "社区资讯" } };
		for (Object[] screen : screens) {
			// The cast is unchecked because the table holds classes as Object.
			@SuppressWarnings("unchecked")
			Activity page = start((Class<Activity>) screen[0]);
			assertEquals(screen[1], ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
			tap(page, R.id.imgBtnReturn);
			assertTrue(page.isFinishing());
		}
		// The version text has the form name(code).
		assertEquals("1.0(1)", ((TextView) start(CopyRight.class).findViewById(R.id.tvAboCode)).getText().toString());
		assertTrue(start(com.selrador.Test.class).findViewById(android.R.id.tabhost) != null);
	}
}
