/*
 * A plain LinearLayout for the drawer title; its onFinishInflate override is empty and skips the
 * superclass call.
 */
package com.zenrorio.launcher.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DrawerTitle extends LinearLayout{

	public DrawerTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    @Override
    protected void onFinishInflate() {
        
    }	

}
