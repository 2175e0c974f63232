package com.selrador.health;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.selrador.R;

/**
 * 版权声明
 */
public class CopyRight extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set in onCreate once the layout is inflated, and used only there.
	 */
	private TextView versionView = null;

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imgBtnReturn: finish(); break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_bqsm);
        findViewById(R.id.imgBtnReturn).setOnClickListener(this);
        TextView tv = (TextView)findViewById(R.id.tvTitle);
        tv.setText("版权申明");
        versionView = (TextView)findViewById(R.id.tvAboCode);
        try {
			// Shows the version name followed by the version code in parentheses, so name 1.2 with
			// code 12 shows "1.2(12)". The package info is looked up twice, once for each part.
			versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "(" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + ")");
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the stack trace is printed and the text view keeps
			// whatever the layout put in it.
			e.printStackTrace();
		}
    }

}
