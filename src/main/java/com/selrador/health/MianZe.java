/*
 * Shows the static disclaimer screen from the yl_mzsm layout and sets its title in code, and the
 * return button closes the activity.
 */
package com.selrador.health;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvevio.base.BaseActivity;
import com.selrador.R;

/**
 * 免责声明
 */
public class MianZe extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The only view registered with this listener is the return button, so no other case
            // is needed.
            case R.id.imgBtnReturn: finish(); break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_mzsm);
        findViewById(R.id.imgBtnReturn).setOnClickListener(this);
        TextView tv = (TextView)findViewById(R.id.tvTitle);
        tv.setText("免责声明");
    }

}
