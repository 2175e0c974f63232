/*
 * Drives the health-news screens against the backend: the type screen builds one row per news type
 * and starts the sub-list with that type's id and title, the sub-list pages in rows with pictures
 * and opens articles, and the article screen fills its labels and web view. Each test starts its
 * activity through the shared base class and waits for the asynchronous load before asserting. The
 * last test makes the server unreachable first, then checks for the failure toast, no rows and a
 * dismissed progress dialog.
 */
package com.selrador.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrador.AppTestBase;
import com.selrador.R;

import java.time.Duration;

import org.junit.Test;

/** Health news. */
public class HealthNewsTest extends AppTestBase {

	/**
	 * Finds a TextView by id under either an Activity or a View, so one helper serves both screen
	 * and row lookups. A missing id makes getText throw NullPointerException.
	 */
	private static String text(Object root, int id) {
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}


	@Test
	public void typesAreListedAndOpenTheirNews() {
		JkzxActivity types = start(JkzxActivity.class);
		LinearLayout rows = types.findViewById(R.id.llNewsTypeCont);
		// The types load asynchronously, so the rows are counted only once all three have arrived.
		// By then textView1 must be GONE.
		waitUntil(() -> rows.getChildCount() == 3);
		assertEquals(View.GONE, types.findViewById(R.id.textView1).getVisibility());
		assertEquals("疾病预防", text(rows.getChildAt(2), R.id.textView2));
		// The target screen and its extras are read from the next started intent recorded by the
		// shadow.
		rows.getChildAt(0).performClick();
		Intent next = shadowOf(types).getNextStartedActivity();
		assertEquals(JkzxSubActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("JKZX_ID"));
		assertEquals("养生保健", next.getStringExtra("JKZX_TITLE"));
	}

	@Test
	public void newsListPagesWithPicturesAndOpensArticles() {
		JkzxSubActivity sub = start(JkzxSubActivity.class, new Intent().putExtra("JKZX_ID", "1").putExtra("JKZX_TITLE", "养生保健"));
		assertEquals("养生保健", text(sub, R.id.tvTitle));
		ListView list = sub.findViewById(R.id.xDListView1);
		// getAdapter returns the HeaderViewListAdapter wrapper, so this count includes the header
		// and footer views as well as the page rows.
		waitUntil(() -> list.getAdapter().getCount() == 12);
		View row = list.getChildAt(1);
		assertEquals("冬季养生重在养肾", text(row, R.id.tvJkzxSubItemTitle).trim());
		assertEquals("来源：健康时报", text(row, R.id.tvJkzxSubItemSource));
		// Pictures are decoded in the background and only then become the row's BitmapDrawable
		// background.
		waitUntil(() -> row.findViewById(R.id.imgJkzxSubItem).getBackground() instanceof BitmapDrawable);
		// The same view is rebound through the wrapped adapter to check that a recycled row drops
		// its old picture. idle() lets the posted work run before the check.
		View reused = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, row, list);
		idle();
		assertFalse(reused.findViewById(R.id.imgJkzxSubItem).getBackground() instanceof BitmapDrawable);
		// A long upward drag reaches the end of the list and loads the next page, so the count
		// goes from 12 to 14. A second drag finds no more data and shows the all-loaded toast.
		drag(list, 300, -2700);
		waitUntil(() -> list.getAdapter().getCount() == 14);
		drag(list, 300, -2700);
		waitForToast("已经加载全部数据");

		// Clicking the row opens the article with its id. The type title travels as JKZX_TIP for
		// the article header.
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(sub).getNextStartedActivity();
		assertEquals(JkzxContActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("301", next.getStringExtra("JKZX_ID"));
		assertEquals("养生保健", next.getStringExtra("JKZX_TIP"));
	}

	@Test
	public void articleShowsTitleSourceTimeAndContent() {
		JkzxContActivity cont = start(JkzxContActivity.class, new Intent().putExtra("JKZX_ID", "305").putExtra("JKZX_TIP", "养生保健"));
		// The article arrives asynchronously, so the test waits for a non-empty title first. The
		// body is checked through the HTML last given to loadDataWithBaseURL.
		waitUntil(() -> !text(cont, R.id.textView1).isEmpty());
		assertEquals("养生保健", text(cont, R.id.tvTitle));
		assertEquals("泡脚的正确方法", text(cont, R.id.textView1));
		assertEquals("来源：健康时报", text(cont, R.id.textView2));
		assertEquals("时间：2026-12-11 08:30", text(cont, R.id.textView3));
		assertTrue(shadowOf((WebView) cont.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("<h3>泡脚的正确方法</h3>"));
	}

	@Test
	public void unreachableServerIsTold() {
		// The server is made unreachable before the screen starts, so its very first load fails.
		serverUnreachable();
		JkzxActivity types = start(JkzxActivity.class);
		waitForToast("未找到服务器,请稍后再试...");
		assertEquals(0, ((LinearLayout) types.findViewById(R.id.llNewsTypeCont)).getChildCount());
		assertFalse(types.progressDialog.isShowing());
	}
}
