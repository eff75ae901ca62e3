/*
 * A GridView subclass that can be inflated from XML through its two attribute constructors; its
 * empty overrides and its attachLauncher method add no behavior of their own.
 */
package com.zenrorio.launcher.theme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zenrorio.launcher.Launcher;

public class Themespace extends GridView{

	public Themespace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Themespace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate(){
		
	}
	public void attachLauncher(Launcher l) {
		
	}
}
