/*
 * A ListView with a pull-down header that triggers a refresh and a pull-up or tappable footer that
 * triggers loading more, both reported to a RefreshListener. onTouchEvent tracks the finger's raw
 * Y between events and divides each move by a damping factor. That amount goes to the header's
 * visible height or to the footer's bottom margin, and on release those are compared against
 * thresholds. The refreshing and pullLoading flags block new triggers until the caller ends the
 * round with stopRefresh or stopLoadMore.
 */
package com.fenvevio.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.selrador.R;

/**
 * @Description 下拉刷新、上拉加载更多的列表.
 * 
 */
public class XDListView extends ListView {

	// 滑动阻尼
	private final static float OFFSET_RADIO = 1.8f;

	// 上拉超过此距离(px)松开即加载更多
	private final static int PULL_LOAD_MORE_DELTA = 50;

	// 头部高度未知时的刷新距离(dp)
	private final static int DEFAULT_REFRESH_DP = 60;

	/**
	 * A value of -1 means no gesture is being tracked; UP and CANCEL set it back, and the next
	 * event seeds it again.
	 */
	private float lastY = -1;

	private RefreshListener refreshListener;

	// 列表头
	XListViewHeader headerView;

	// 列表头高度，由 HeaderHeightListener 设置
	int headerHeight;

	private TextView headerTimeView;

	/**
	 * Set on a release past the threshold and cleared by stopRefresh. While it is set, dragging
	 * leaves the header state alone, and a release snaps the header to refreshHeight instead of 0.
	 */
	private boolean refreshing = false;

	// 列表脚
	XDListFooter footerView;

	private boolean pullLoadEnable = false;

	/**
	 * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable, so onLoadMore fires
	 * only once per round.
	 */
	private boolean pullLoading = false;

	public XDListView(Context context) {
		super(context);
		initView(context);
	}

	public XDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XDListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 头、脚都不可选，数据第 i 行位于位置 i+1.
	 */
	private void initView(Context context) {
		headerView = new XListViewHeader(context);
		headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView, null, false);

		footerView = new XDListFooter(context);
		addFooterView(footerView, null, false);
		setPullLoadEnable(false);

		// Until a layout pass runs, headerHeight stays 0 and refreshHeight falls back to the dp
		// default.
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
	}

	/**
	 * 开启或关闭上拉加载.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Clears any load in progress, so a re-enabled footer starts again from state 0.
		pullLoading = false;
		if (enable) {
			footerView.showContent();
			footerView.setState(0);
			footerView.setOnClickListener(new FooterClickListener(this));
		} else {
			footerView.hideContent();
			footerView.setOnClickListener(null);
			footerView.setClickable(false);
		}
	}

	public void setXListViewListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 停止刷新，隐藏列表头.
	 */
	public void stopRefresh() {
		refreshing = false;
		headerView.setState(XListViewHeader.STATE_NORMAL);
		headerView.setVisiableHeight(0);
	}

	/**
	 * 停止加载更多.
	 */
	public void stopLoadMore() {
		pullLoading = false;
		footerView.setState(0);
		footerView.setBottomMargin(0);
	}

	/**
	 * 设置最后刷新时间.
	 */
	public void setRefreshTime(String time) {
		if (headerTimeView != null) {
			headerTimeView.setText(time);
		}
	}

	/**
	 * 开始加载更多，加载中不重复触发.
	 */
	void startLoadMore() {
		if (!pullLoadEnable || pullLoading) {
			return;
		}
		pullLoading = true;
		footerView.setState(2);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	// 触发刷新的高度：头部高度未知(0)时用默认值
	private int refreshHeight() {
		if (headerHeight > 0) {
			return headerHeight;
		}
		// Example: at density 2.0 this gives 60 * 2 = 120 px.
		return (int) (DEFAULT_REFRESH_DP * getResources().getDisplayMetrics().density);
	}

	private void updateHeaderHeight(float delta) {
		// Adds the damped delta to the current height, which shrinks it on an upward move.
		// setSelection(0) keeps the header in view while it grows.
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (!refreshing) {
			headerView.setState(headerView.getVisiableHeight() > refreshHeight()
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		setSelection(0);
	}

	private void updateFooterHeight(float delta) {
		// Clamped at 0 so pushing back down never gives a negative margin. Example: a margin of 40
		// plus a delta of 15 gives 55, which is past the 50 px threshold, so the state becomes 1.
		int margin = Math.max(0, footerView.getBottomMargin() + (int) delta);
		if (!pullLoading) {
			footerView.setState(margin > PULL_LOAD_MORE_DELTA ? 1 : 0);
		}
		footerView.setBottomMargin(margin);
	}

	private boolean atBottom() {
		// getCount includes the header and footer, so this holds once the footer is in view.
		return getLastVisiblePosition() >= getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose DOWN never reached this method: seeding lastY here makes the
		// first move's delta 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a finger moving down 36 px grows the header by 36 / 1.8 = 20 px.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch wins whenever the top is visible and the header is open or the
			// finger moves down; only otherwise is the footer considered.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 顶部下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (pullLoadEnable && atBottom()
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// 底部上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (!refreshing && headerView.getVisiableHeight() > refreshHeight()) {
					// 先定好状态和高度，onRefresh 里可能直接调用 stopRefresh
					refreshing = true;
					headerView.setState(XListViewHeader.STATE_LOADING);
					headerView.setVisiableHeight(refreshHeight());
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else {
					// Below the threshold the header collapses to 0; during a refresh it snaps
					// back to the refresh height.
					headerView.setVisiableHeight(refreshing ? refreshHeight() : 0);
				}
			}
			if (footerView.getBottomMargin() > 0) {
				// Decided before the margin is reset to 0, because the threshold check reads the
				// margin.
				boolean load = pullLoadEnable && atBottom()
						&& footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA;
				footerView.setBottomMargin(0);
				if (load) {
					startLoadMore();
				} else if (!pullLoading) {
					footerView.setState(0);
				}
			}
			break;
		default:
			break;
		}
		// The event is always passed on, so normal scrolling and row clicks keep working.
		return super.onTouchEvent(ev);
	}
}
