/*
 * Folder-opening strip that draws its bitmap slice as ExtendPart does and, while opening, paints a
 * solid band of a fixed color over its top. The band's height comes from the host folder icon's
 * height. Callers switch the band on or off with setIsOpening, and the change shows on the next
 * draw.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zenrorio.launcher.free.R;

import unnamed.FolderInfo;
import unnamed.FolderOpenAnimator;
import unnamed.ResourceIds;

public class BottomExtendPart extends ExtendPart {

    private boolean animationPending = false;
    private int extendHeight = 0;
    private int backgroundColor;
    private boolean isOpening = false;

    public BottomExtendPart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomExtendPart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomExtendPart(Context context, FolderOpenAnimator target, Bitmap bitmap, Rect srcRect, FolderInfo folderInfo) {
        super(context, target, bitmap, srcRect, folderInfo);
        Resources resources = context.getResources();
        R.color colorIds = ResourceIds.colorRes;
        backgroundColor = resources.getColor(2131361808);
        animationPending = true;
        // The host view is cast to FolderIcon, so folderInfo must belong to a folder icon; that
        // icon's height becomes the depth of the band painted in onDraw.
        extendHeight = (int) ((FolderIcon)folderInfo.getHostView()).getIconHeight();
        // -100 is the desktop container
        if (folderInfo.container != -100L) {
            animationPending = false;
        }
    }

    public void setIsOpening(boolean isOpening) {
        this.isOpening = isOpening;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets the later restore undo the clip, so the band's clip does not limit
        // anything drawn on this canvas afterwards.
        canvas.save();

        super.onDraw(canvas);
        // Only while opening: for example, a width of 300 and an extendHeight of 120 fill the
        // rectangle from 0,0 to 300,120, covering the bitmap's top rows.
        if (isOpening) {
            canvas.clipRect(0, 0, getWidth(), extendHeight);
            canvas.drawColor(backgroundColor);
        }

        canvas.restore();
    }
}
