/*
 * An AbsIconView whose cross tap shows a short toast with a tip string; its constructors only pass
 * through to the parent.
 */
package com.zenrorio.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.zenrorio.launcher.free.R;

public class RecommendAppIconView extends AbsIconView {

	public RecommendAppIconView(Context context) {
		super(context);
	}

	public RecommendAppIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecommendAppIconView(Context context, AttributeSet attrs,
                                int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The whole override is a toast; nothing else happens on a cross tap.
	 */
	@Override
	public void onCrossClicked() {
		Toast.makeText(getContext(), R.string.recommend_web_app_tips, Toast.LENGTH_SHORT).show();
	}

}
