package com.fenvevio.base.widget;

/**
 * @Description 刷新监听器.
 * 
 */
public interface RefreshListener {

	/**
	 * 刷新
	 */
	void onRefresh();

	/**
	 * 加载更多
	 */
	void onLoadMore();
}
