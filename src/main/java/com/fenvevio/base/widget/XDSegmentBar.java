/*
 * A horizontal bar of text items built from a label array; tapping an item highlights it and
 * reports its index to an OnPositionListener. Text size and colour are stored so that items built
 * later by initItems get them, and they are also applied to items that already exist. All
 * selection styling happens in select, which ignores indexes out of range.
 */
package com.fenvevio.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @Description 横向分段选择条，每个标签一项.
 * 
 */
public class XDSegmentBar extends LinearLayout {

	// 选中项背景色
	private final static int COLOR_SELECTED = 0xFFD6E8F7;

	private OnPositionListener positionListener;

	/**
	 * Stays -1 until something is selected; initItems sets it back.
	 */
	private int selectedIndex = -1;

	private float textSize = 0;

	private Integer textColor = null;

	// 各项共用的点击监听
	private final View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves every item, so the index comes from the view's place in the
			// layout; it is -1 if the view is no longer a child.
			int index = indexOfChild(v);
			if (index < 0) {
				return;
			}
			select(index);
			if (positionListener != null) {
				positionListener.onPositionSelected(index);
			}
		}
	};

	public XDSegmentBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public XDSegmentBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 按标签生成各项，等宽居中.
	 */
	public void initItems(Context context, String[] items) {
		removeAllViews();
		selectedIndex = -1;
		if (items == null) {
			return;
		}
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (String item : items) {
			TextView itemView = new TextView(context);
			itemView.setText(item);
			itemView.setGravity(Gravity.CENTER);
			itemView.setSingleLine(true);
			itemView.setPadding(pad, pad / 2, pad, pad / 2);
			// A size of 0 means none was set, so the TextView keeps its default size.
			if (textSize > 0) {
				itemView.setTextSize(textSize);
			}
			if (textColor != null) {
				itemView.setTextColor(textColor);
			}
			itemView.setClickable(true);
			itemView.setOnClickListener(itemClickListener);
			// Each item has weight 1, so spare width is shared among the items.
			addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1.0f));
		}
	}

	/**
	 * 设置默认选中项，不回调监听.
	 */
	public void setDefaultBarItem(int index) {
		// An index out of range is ignored and the earlier selection stays; no listener is called.
		select(index);
	}

	public void setTextSize(float size) {
		textSize = size;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextSize(size);
		}
	}

	public void setTextColor(int color) {
		textColor = color;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(color);
		}
	}

	public void setOnSegmentBarChangedListener(OnPositionListener listener) {
		this.positionListener = listener;
	}

	// 选中项：背景色、粗体
	private void select(int index) {
		// This guard also covers an empty bar, which has 0 children.
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		selectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			TextView itemView = (TextView) getChildAt(i);
			boolean selected = i == selectedIndex;
			itemView.setSelected(selected);
			itemView.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
			itemView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		}
	}
}
