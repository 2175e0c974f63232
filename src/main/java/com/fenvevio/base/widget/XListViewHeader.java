/*
 * Builds the pull-to-refresh header: an inflated container whose height the caller sets through
 * setVisiableHeight. Because the header aligns its content to the bottom, the hint and arrow show
 * from the bottom edge as the height grows. setState switches among normal, ready and loading. It
 * swaps the arrow and progress bar, flips the arrow with 180 ms rotations and changes the hint
 * text. Calling it with the current state does nothing. Both the height and the state are driven
 * from outside the class.
 */
package com.fenvevio.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrador.R;

/**
 * 下拉刷新的列表头
 *
 */
@SuppressLint("InflateParams")
public class XListViewHeader extends LinearLayout {
	
    /**
     * 原生态
     */
    public final static int STATE_NORMAL = 0;

    /**
     * 释放即可刷新
     */
    public final static int STATE_READY = 1;

    /**
     * 开始加载（请求数据）
     */
    public final static int STATE_LOADING = 2;
	
    // 箭头
    private ImageView arrowImage;
    // 进度条
    private ProgressBar progressBar;
    // 提示文字
    private TextView hintText;
    
    private LinearLayout container;

    private int state = STATE_NORMAL;

    /**
     * rotateUp plays on entering ready, and rotateDown plays when ready goes back to normal.
     */
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    private final int animDuration = 180;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The height starts at 0, so the header stays hidden until setVisiableHeight grows it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, layoutParams);
        // Bottom gravity keeps the container pinned to the header's bottom edge while its height
        // changes.
        setGravity(Gravity.BOTTOM);

        arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Rotates the arrow about its centre from 0 to -180 degrees; fillAfter keeps it flipped
        // once the animation ends.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(animDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(animDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * Returns the layout height last assigned, not a measured height.
     */
    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    public void setState(int newState) {
    	
        // Returning early on the same state stops the arrow animation from restarting on every
        // call.
        if(newState == state) {
        	return;
        }
            
        if(newState == STATE_LOADING) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
            
        switch(newState) {
        case STATE_NORMAL:
			// Only ready to normal animates the arrow back down; from loading, the arrow was
			// already cleared and hidden, so it just reappears unrotated.
			if(state == STATE_READY) {
			    arrowImage.startAnimation(rotateDownAnimation);
			}
			
			if(state == STATE_LOADING) {
			    arrowImage.clearAnimation();
			}
			
			hintText.setText(R.string.xlistview_header_hint_normal);
        	
            break;
        case STATE_READY:
        	
        	if(state != STATE_READY) {
        		arrowImage.clearAnimation();
        		arrowImage.startAnimation(rotateUpAnimation);
        		hintText.setText(R.string.xlistview_header_hint_ready);
        	}
        	
            break;
        case STATE_LOADING:
        	
        	hintText.setText(R.string.xlistview_header_hint_loading);
        	
            break;
        }

        state = newState;
    }

    public void setVisiableHeight(int height) {
        // A negative request such as -15 becomes 0, so the height never goes below fully hidden.
        if(height < 0) {
        	height = 0;
        }
        
        // Changing the existing params and setting them back makes the view lay out again at the
        // new height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        layoutParams.height = height;
        container.setLayoutParams(layoutParams);
    }
}
