/*
 * An ExtendPart built from a FolderOpenAnimator, a bitmap, a source rectangle and a FolderInfo,
 * with no behavior of its own: every constructor passes straight to ExtendPart.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import unnamed.FolderInfo;
import unnamed.FolderOpenAnimator;

public class TopExtendPart extends ExtendPart {

	public TopExtendPart(Context context, FolderOpenAnimator animator,
			Bitmap bitmap, Rect fromRect, FolderInfo itemInfo) {
		super(context, animator, bitmap, fromRect, itemInfo);
		
	}


	public TopExtendPart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopExtendPart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Draws exactly as ExtendPart does.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
