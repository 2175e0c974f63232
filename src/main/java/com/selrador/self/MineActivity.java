/*
 * Personal-centre screen. onCreate wires six rows and a logout button to onClick. Rows 1, 4 and 6
 * open their feature screen when DApplication.userId is non-empty, and LoginActivity otherwise.
 * onResume shows the logout button only while a userId is set. onKeyDown turns Back into a
 * press-twice-to-exit gesture.
 */
package com.selrador.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.DApplication;
import com.selrador.R;
import com.selrador.dzt.DztOrderActivity;
import com.selrador.serv.DDActivity;

/**
 * 个人中心
 * 
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Time in milliseconds of the Back press that showed the exit hint. 0 means no hint is
	 * pending.
	 */
	private long lastBackPressTime = 0L;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 监控/拦截/屏蔽返回键
			if (((System.currentTimeMillis() - this.lastBackPressTime) > 2000)) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				this.lastBackPressTime = System.currentTimeMillis();
			} else {
				exitApp();
			}
			// Returning true consumes Back, so the default behaviour of finishing the activity
			// does not run.
			return true;
		} else {
			// Any other key clears the pending hint, so the next Back starts over.
			this.lastBackPressTime = 0;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yl_mine);
		((TextView) this.findViewById(R.id.tvTitle)).setText("个人中心");

		this.findViewById(R.id.rlMineFun1).setOnClickListener(this);
		this.findViewById(R.id.rlMineFun2).setOnClickListener(this);
		this.findViewById(R.id.rlMineFun3).setOnClickListener(this);
		this.findViewById(R.id.rlMineFun4).setOnClickListener(this);
		this.findViewById(R.id.rlMineFun5).setOnClickListener(this);
		this.findViewById(R.id.rlMineFun6).setOnClickListener(this);

		this.findViewById(R.id.button1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by all branches, and each branch sets its target class before
		// startActivity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imgBtnReturn:// 关闭当前Activity
			finish();
			break;
		case R.id.rlMineFun1:// 我的资料
			// A null or empty userId counts as logged out, and the user is sent to LoginActivity
			// instead.
			if (DApplication.userId != null && !DApplication.userId.equals("")) {
				intent.setClass(this, SelfActivity.class);
			} else {
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rlMineFun2:
			showMessage(getResources().getString(R.string.developping));
			break;
		case R.id.rlMineFun3:
			showMessage(getResources().getString(R.string.developping));
			break;
		case R.id.rlMineFun4:// 我的订单
			if (DApplication.userId != null && !DApplication.userId.equals("")) {
				intent.setClass(this, DDActivity.class);
			} else {
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rlMineFun6:
			if (DApplication.userId != null && !DApplication.userId.equals("")) {
				intent.setClass(this, DztOrderActivity.class);
			} else {
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rlMineFun5:// 修改密码
			// The password screen opens without the login check used by rows 1, 4 and 6.
			intent.setClass(this, UPwdActivity.class);
			startActivity(intent);
			break;
		// Logging out clears only userId and userInfo in memory. The button stays visible until
		// onResume runs again.
		case R.id.button1:// 注销
			DApplication.userId = "";
			DApplication.userInfo = null;
			showMessage("已成功注销登陆.");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so logging in from LoginActivity shows the button
		// again.
		if (DApplication.userId != null && !DApplication.userId.equals("")) {
			this.findViewById(R.id.button1).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.button1).setVisibility(View.GONE);
		}
	}

}
