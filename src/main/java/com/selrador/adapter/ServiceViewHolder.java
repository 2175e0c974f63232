package com.selrador.adapter;

import android.widget.TextView;

/**
 * Cached text views of one service row, kept in the row view's tag.
 */
class ServiceViewHolder {
	//服务名称
	TextView serviceName;
	//服务时间
	TextView serviceTime;
	//联系人名称
	TextView contactName;
	//联系手机号码
	TextView contactMobile;
	//地址
	TextView address;
}
