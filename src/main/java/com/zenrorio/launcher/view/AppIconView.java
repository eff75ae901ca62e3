/*
 * A concrete AbsIconView that adds nothing; each constructor only passes its arguments to the
 * matching parent constructor.
 */
package com.zenrorio.launcher.view;

import android.content.Context;
import android.util.AttributeSet;

public class AppIconView extends AbsIconView {
	public AppIconView(Context context) {
		super(context);
	}

	public AppIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
