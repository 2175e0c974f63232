/*
 * Covers the free-study screens. The menu maps some tiles to sub-lists and toasts for the others.
 * The sub-list groups articles by day, loads their pictures and pages through its last item, and
 * the article screen shows type, time and web content. Tests start activities through the base
 * class, wait for a loading dialog or a row count, and read started intents from the shadow.
 */
package com.selrador.mfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrador.AppTestBase;
import com.selrador.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Free study. */
public class FreeStudyTest extends AppTestBase {

	/**
	 * Finds a TextView by id under either an Activity or a View root.
	 */
	private static String text(Object root, int id) {
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * Builds the last adapter item fresh and clicks it. The tests use this item to ask for the
	 * next page without scrolling.
	 */
	private static void tapFooter(ListView list) {
		ListAdapter all = list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
	}


	@Test
	public void menuOpensMatchedTypesAndToastsOthers() {
		MfxActivity menu = start(MfxActivity.class);
		// Tiles can act only after the menu's types have loaded, which the closing loading dialog
		// signals.
		waitUntil(() -> !menu.loadingDialog.isShowing());
		tap(menu, R.id.rlFreeLearnFun1);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(MfxSubActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("书法", next.getStringExtra("MFX_TITLE"));
		assertEquals("1", next.getStringExtra("MFX_ID"));
		// Tile 4 maps to type id 3, so tile numbers and ids differ. Tile 3 has no matching type
		// and only toasts.
		tap(menu, R.id.rlFreeLearnFun4);
		assertEquals("3", shadowOf(menu).getNextStartedActivity().getStringExtra("MFX_ID"));
		tap(menu, R.id.rlFreeLearnFun3);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals("即将上线,敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listGroupsByDayLoadsPicturesPagesAndOpensArticles() {
		MfxSubActivity sub = start(MfxSubActivity.class, new Intent().putExtra("MFX_TITLE", "书法").putExtra("MFX_ID", "1"));
		ListView list = sub.findViewById(R.id.xDListView1);
		assertEquals("书法", text(sub, R.id.tvTitle));
		waitUntil(() -> list.getAdapter().getCount() == 12);
		// Each list row is one day: textView01 holds the date, and llMfxContent holds one child
		// per article of that day, two here.
		ViewGroup day = (ViewGroup) list.getChildAt(1).findViewById(R.id.llMfxContent);
		assertEquals("2026-11-28", text(list.getChildAt(1), R.id.textView01));
		assertEquals(2, day.getChildCount());
		assertEquals("楷书基本笔画：横与竖", text(day.getChildAt(0), R.id.textView2));
		// The first article's picture becomes its item background and the second's becomes
		// textView1's background, so the test waits until both are decoded.
		waitUntil(() -> day.getChildAt(0).findViewById(R.id.rlMfxItem).getBackground() instanceof BitmapDrawable
				&& day.getChildAt(1).findViewById(R.id.textView1).getBackground() instanceof BitmapDrawable);

		// The first tap grows the count from 12 to 15. A second tap toasts that all data is
		// loaded, and a downward drag refreshes the list back to the first page of 12.
		tapFooter(list);
		waitUntil(() -> list.getAdapter().getCount() == 15);
		assertEquals(2, ((ViewGroup) list.getChildAt(1).findViewById(R.id.llMfxContent)).getChildCount());
		tapFooter(list);
		waitForToast("已经加载全部数据");
		drag(list, 200, 600);
		waitUntil(() -> list.getAdapter().getCount() == 12);

		// The second article of the day captured earlier opens the article screen with id 102.
		day.getChildAt(1).performClick();
		Intent next = shadowOf(sub).getNextStartedActivity();
		assertEquals(MfxContActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("MFX_ID"));
	}

	@Test
	public void articleShowsTypeTitleTimeAndContent() {
		MfxContActivity cont = start(MfxContActivity.class, new Intent().putExtra("MFX_ID", "117"));
		waitUntil(() -> !text(cont, R.id.textView1).isEmpty());
		assertEquals("绘画", text(cont, R.id.tvTitle));
		assertEquals("时间：2026-11-27", text(cont, R.id.textView2));
		WebView web = cont.findViewById(R.id.webView1);
		// The article title shown in textView1 must also appear inside the HTML given to the web
		// view.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text(cont, R.id.textView1)));
	}

	@Test
	public void unreachableServerIsTold() {
		// With no server, the failure toast appears and an alert dialog is left showing.
		serverUnreachable();
		start(MfxActivity.class);
		waitForToast("未找到服务器,请稍后再试...");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
