/*
 * Lays children out left to right and wraps to a new row when the next child, with its left and
 * right margins, would pass the available width. onMeasure runs this wrap over the spec width to
 * size the layout. onLayout repeats it over the final width, storing each row's views and height
 * in the parallel lists rows and rowHeights, then places the children row by row. Children must
 * carry MarginLayoutParams.
 */
package com.fenvevio.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 流式布局.
 * 
 */

@SuppressLint("DrawAllocation")
public class XDFlowLayout extends ViewGroup {

	// 每一行View的集合
	private List rows = new ArrayList();
	// 每一行行高的集合
	private List rowHeights = new ArrayList();

	public XDFlowLayout(Context context) {
		super(context);
	}

	public XDFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XDFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public XDFlowLayout(Context context,
			AttributeSet attrs, int defStyle, int defStyle2) {
		super(context, attrs, defStyle, defStyle2);
	}

	/**
	 * 为Flow布局指定其内部的组件的布局属性
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Without this, children inflated from XML would get plain LayoutParams, and the
		// MarginLayoutParams casts below would fail.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 清空所有的View，每次layout的时候进行初始化
		rows.clear();
		rowHeights.clear();
		int width = getWidth();
		int lineWidth = 0;
		int lineHeight = 0;
		// 用于存放每一行中的View
		List lineViews = new ArrayList();
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams cParams = (MarginLayoutParams) child
					.getLayoutParams();
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();
			// 如果当前宽度加上子View的宽度大于总的宽度，则换行
			if (lineWidth + cWidth + cParams.leftMargin + cParams.rightMargin > width) {
				// 将当前行的行高存到List中
				rowHeights.add(lineHeight);
				// 将当前行的View存到行集合中
				rows.add(lineViews);
				// 定义下一行
				lineWidth = 0;
				lineHeight = cHeight + cParams.topMargin + cParams.bottomMargin;
				// 创建新的集合，用于存放新一行的View
				lineViews = new ArrayList();
			}
			lineWidth += cWidth + cParams.leftMargin + cParams.rightMargin;
			lineHeight = Math.max(lineHeight, cHeight + cParams.topMargin
					+ cParams.bottomMargin);
			// 添加当前View到集合中
			lineViews.add(child);
		}
		// Closes the last row. With no children this adds one empty row of height 0, so nothing is
		// placed.
		rowHeights.add(lineHeight);
		rows.add(lineViews);
		// 设置每个子View的位置
		int left = 0;
		int top = 0;
		// 行数
		int rowCount = rows.size();
		// 循环处理每一行
		for (int i = 0; i < rowCount; i++) {
			lineViews = (List) rows.get(i);
			lineHeight = (Integer) rowHeights.get(i);
			// 遍历当前行的所有的View
			for (int j = 0; j < lineViews.size(); j++) {
				View child = (View) lineViews.get(j);
				int visibility = child.getVisibility();
				// GONE children are not placed, but they still took part in the row breaking
				// above.
				if (visibility != GONE) {
					MarginLayoutParams lp = (MarginLayoutParams) child
							.getLayoutParams();
					int cl = left + lp.leftMargin;
					int ct = top + lp.topMargin;
					int cr = cl + child.getMeasuredWidth();
					int cb = ct + child.getMeasuredHeight();
					child.layout(cl, ct, cr, cb);
					left += child.getMeasuredWidth() + lp.leftMargin
							+ lp.rightMargin;
				}
			}
			// Each row starts again at the left edge, below the tallest child of the row above,
			// margins included.
			left = 0;
			top += lineHeight;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int widthLineMax = 0;
		int heightLineMax = 0;
		int height = 0;
		int width = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// 测量此childView的实际大小
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			// 通过实际测量，获得childView的参数
			MarginLayoutParams lParams = (MarginLayoutParams) childView
					.getLayoutParams();
			// 子View占用的宽度
			int childViewWidth = childView.getMeasuredWidth()
					+ lParams.leftMargin + lParams.rightMargin;
			// 子View占用的高度
			int childViewHeight = childView.getMeasuredHeight()
					+ lParams.topMargin + lParams.bottomMargin;
			// 换行
			if (width + childViewWidth > sizeWidth) {
				// Wraps to a new row. With width 300 and zero margins, children of 120x40, 120x50
				// and 120x30 give a row 240 wide and 50 tall, then a row 120 wide and 30 tall. A
				// first child wider than sizeWidth also lands here and closes an empty row of
				// height 0.
				widthLineMax = Math.max(widthLineMax, width);
				height += heightLineMax;
				// 新的一行从当前子View开始
				width = childViewWidth;
				heightLineMax = childViewHeight;
			} else {// 该行进行累加
				// 累加宽度
				width += childViewWidth;
				// 累加高度
				heightLineMax = Math.max(heightLineMax, childViewHeight);
			}
			// 判断是否是最后一个子View
			if (i == childCount - 1) {
				// The wrap branch never closes the last row, so it is added here. With no children
				// both values stay 0.
				widthLineMax = Math.max(widthLineMax, width);
				height += heightLineMax;
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An EXACTLY spec keeps the given size; otherwise the widest row and the summed row
		// heights are used, giving 240x80 in the example above. This replaces the size set by
		// super.onMeasure.
		setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
				: widthLineMax, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight
				: height);
	}
}
