/*
 * A footer row for the list that inflates xlistview_footer and exposes three things: the content
 * area's height, its bottom margin, and a three-way hint state. Height and margin changes go
 * through the content view's LinearLayout.LayoutParams.
 */
package com.fenvevio.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrador.R;

/**
 * @Description 列表页脚.
 * 
 */
@SuppressLint("InflateParams")
public class XDListFooter extends LinearLayout {

	private Context context;

	private View contentView;
	private View progressBar;
	private TextView hintText;

	public XDListFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(
				this.context).inflate(R.layout.xlistview_footer, null);
		// The layout is inflated with a null parent, so its root params are dropped and set below
		// to full width and wrapped height.
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentView = moreView
				.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView
				.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * 隐藏页脚.
	 */
	public void hideContent() {
		LayoutParams layoutParams = 
				(LayoutParams) contentView.getLayoutParams();
		// Height 0 collapses the content while the footer stays attached; showContent restores
		// WRAP_CONTENT.
		layoutParams.height = 0;
		contentView.setLayoutParams(layoutParams);
	}

	/**
	 * 显示页脚.
	 */
	public void showContent() {
		LayoutParams layoutParams = 
				(LayoutParams) contentView.getLayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(layoutParams);
	}

	/**
	 * 获取当前页脚的底部边界.
	 */
	public int getBottomMargin() {
		// The cast requires the content view's parent to be a LinearLayout.
		LayoutParams layoutParams = 
				(LayoutParams) contentView.getLayoutParams();
		return layoutParams.bottomMargin;
	}

	/**
	 * 设置页脚底部边界.
	 */
	public void setBottomMargin(int bottomMargin) {
		// Negative margins are ignored, leaving the previous margin in place.
		if (bottomMargin < 0) {
			return;
		}
		LayoutParams layoutParams = 
				(LayoutParams) contentView.getLayoutParams();
		layoutParams.bottomMargin = bottomMargin;
		contentView.setLayoutParams(layoutParams);
	}

	/**
	 * 设置页脚状态: 1 准备加载, 2 正在加载, 其他为普通状态.
	 */
	public void setState(int state) {
		// Both views are hidden first so only one shows: state 1 shows the ready hint, 2 the
		// progress bar alone, and any other value the normal hint.
		hintText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		}
	}
}
