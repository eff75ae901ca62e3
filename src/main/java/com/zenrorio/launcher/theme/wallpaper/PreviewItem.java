/*
 * An ImageView that carries an index set by its owner. When marked selected, it draws a selection
 * drawable over its bottom-right corner after the image; setPreviewSelect invalidates the view so
 * the change appears on the next draw.
 */
package com.zenrorio.launcher.theme.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ResourceIds;

public class PreviewItem extends ImageView {

    /**
     * PreviewScrollView stores the bitmap's position in its input list here and reads it back on
     * clicks and lookups.
     */
    private int mIndex;

    private Drawable mSelectDrawable;

    private boolean mIsSelect;

    public PreviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        mSelectDrawable = res.getDrawable(ResourceIds.drawableRes.design_preview_item_select_bg);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setPreviewSelect(boolean isSelect) {
        mIsSelect = isSelect;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsSelect) {
            // For example, in a 100x80 view with a 20x20 drawable: l = 80, t = 60, and the bounds
            // are (80, 56, 100, 76), raised 4 px above the bottom edge.
            int l = getWidth() - mSelectDrawable.getIntrinsicWidth();
            int t = getHeight() - mSelectDrawable.getIntrinsicHeight();
            mSelectDrawable.setBounds(l, t - 4, getWidth(), getHeight() - 4);
            mSelectDrawable.draw(canvas);
        }
    }

}
