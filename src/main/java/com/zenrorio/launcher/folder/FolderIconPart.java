/*
 * An ExtendPart whose bitmap is a snapshot of the folder's host view, taken when it is built from
 * a FolderInfo. When the folder's container is -100L or -102L, the label is blanked only during
 * the capture and then put back, so the icon on screen keeps its text.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zenrorio.launcher.view.BubbleTextView;

import unnamed.BitmapUtils;
import unnamed.FolderInfo;
import unnamed.FolderOpenAnimator;

public class FolderIconPart extends ExtendPart {
	
	public FolderIconPart(Context context, FolderOpenAnimator animator,Bitmap bg,Rect fromRect, final FolderInfo itemInfo) {
		super(context, animator, bg, fromRect, itemInfo);
		bitmap = createIconBitmap(itemInfo);
	}

	public FolderIconPart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderIconPart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected Bitmap createIconBitmap(FolderInfo info){
		// The host view must be a BubbleTextView, or the cast throws.
		BubbleTextView holderView = (BubbleTextView) info.getHostView();
		CharSequence temp = holderView.getText();
		boolean noText = info.container == -100L ||info.container == -102L;
		holderView.setText(noText?"":temp);
    	Bitmap icon = BitmapUtils.createViewBitmap(info.getHostView());
    	holderView.setText(temp);
    	return icon;
	}
}
