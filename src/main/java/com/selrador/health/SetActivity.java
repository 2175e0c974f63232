package com.selrador.health;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvevio.base.BaseActivity;
import com.fenvevio.base.widget.LoadingDialog;
import com.fenvevio.base.update.UpdateManager;
import com.selrador.R;
import com.selrador.serv.BSActivity;

public class SetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate before any click can arrive; onClick reads the URL and share strings through
	 * it.
	 */
	private Resources resources = null;
	/**
	 * Package-visible so UpdateCheckTask can dismiss it after the check.
	 */
	LoadingDialog progressDialog = null;
	/**
	 * Time of the last back press that showed the exit hint; 0 means no press is pending.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * 检查更新
	 */
	private void checkForUpdate() {
		UpdateManager updater = new UpdateManager(this);
		new UpdateCheckTask(this, updater).execute();
	}

	@Override
	public void onClick(View v) {
		
		Intent it = new Intent();
		switch(v.getId()){
			case R.id.rlSetFun1: //关于
				it.setClass(this,BSActivity.class);
				// Title comes from the on-screen text of textView2, read at click time.
				it.putExtra("my_title", ((TextView)findViewById(R.id.textView2)).getText());
				it.putExtra("my_url", resources.getString(R.string.url_path_about));
				startActivity(it);
				break;
			case R.id.rlSetFun2://帮助
				it.setClass(this,BSActivity.class);
				it.putExtra("my_title", ((TextView)findViewById(R.id.textView5)).getText());
				it.putExtra("my_url", resources.getString(R.string.url_path_help));
				startActivity(it);
				break;
			case R.id.rlSetFun3://版权
				it.setClass(this,CopyRight.class);
				startActivity(it);
				break;
			case R.id.rlSetFun4: //声明
				it.setClass(this,BSActivity.class);
				it.putExtra("my_title", ((TextView)findViewById(R.id.textView11)).getText());
				it.putExtra("my_url", resources.getString(R.string.url_path_declare));
				startActivity(it);
				
				break;
			case R.id.rlSetFun5://检测更新
				// Showing only when not already showing avoids a second show on a repeated tap;
				// UpdateCheckTask dismisses the dialog in onPostExecute.
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				checkForUpdate();
				break;
			case R.id.rlSetFun6: //推荐
				// Implicit send intent, so the user picks the target app from the chooser.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "示例公司•康宁助手");
				intent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_tip));
				startActivity(Intent.createChooser(intent, "分享"));
				break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = this.getResources();
		setContentView(R.layout.yl_set);
		((TextView)findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.action_settings));
		findViewById(R.id.rlSetFun1).setOnClickListener(this);
		findViewById(R.id.rlSetFun2).setOnClickListener(this);
		findViewById(R.id.rlSetFun3).setOnClickListener(this);
		findViewById(R.id.rlSetFun4).setOnClickListener(this);
		findViewById(R.id.rlSetFun5).setOnClickListener(this);
		findViewById(R.id.rlSetFun6).setOnClickListener(this);
		progressDialog = new LoadingDialog(this);
		// A tap outside the loading dialog does not close it.
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Press at 10000 ms after one at 8500 ms gives 1500, not over 2000, so the app exits;
			// at 11000 ms the gap is 2500, so only the hint shows again. The first press compares
			// with 0 and always shows the hint.
			if((System.currentTimeMillis() - lastBackPressTime) > 2000){  
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();      
				lastBackPressTime = System.currentTimeMillis();
			}else{
				exitApp();
			}
			// The back key is consumed in both cases, so the default back handling never runs.
			return true;
		} else {
			// Any other key resets the timer, so a key between two back presses forces the hint
			// again.
			lastBackPressTime = 0;
			return super.onKeyDown(keyCode, event);
		}
	}

}
