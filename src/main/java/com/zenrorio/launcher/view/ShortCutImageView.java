/*
 * Overlays a numeric badge near the top-right corner of an image. setBadgeCount stores the count,
 * prepares the shared title paint and invalidates. onDraw draws the image and then, for counts
 * above zero, sizes the shared badge drawable around the text. The drawable is drawn with
 * temporary bounds, and those bounds are restored before the number is drawn on it.
 */
package com.zenrorio.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrorio.launcher.LauncherApp;

import unnamed.PaintHelper;
import unnamed.Utils;

public class ShortCutImageView extends ImageView {
    private int badgeCount=0;
    /**
     * Reused across draws; it also briefly holds the shared drawable's original bounds.
     */
    private Rect textBounds=null;
    /**
     * The badge is never smaller than 24 dp in either direction.
     */
    private int badgeMinSize=0;

    public ShortCutImageView(Context context) {
        this(context, null);
    }

    public ShortCutImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortCutImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBadgeSize();
    }

    private void initBadgeSize() {
        badgeMinSize= Utils.dpToPx(mContext,24);
    }

    public void setBadgeCount(int badgeCount) {
        // The title paint must be initialized before drawBadge measures text with it.
        PaintHelper.initTitlePaint(mContext);
        this.badgeCount=badgeCount;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBadge(canvas);
    }

    private void drawBadge(Canvas canvas) {
        // Zero or negative counts draw no badge.
        if (badgeCount > 0) {

            final String text=String.valueOf(badgeCount);
            if (textBounds==null)
                textBounds=new Rect();
            PaintHelper.titlePaint.getTextBounds(text,0,text.length(),textBounds);
            final Drawable drawable=LauncherApp.getCache(true).getBadgeDrawable();
            final int ascent=textBounds.top;
            final int badgeHeight=Math.max(textBounds.height(), badgeMinSize);
            // Half the height left over after the text: 20 px text in a 48 px badge gives 14.
            final float y_padding=(badgeHeight-textBounds.bottom+textBounds.top)/2.0f;
            // The text width plus the same margin on both sides, but at least the minimum size.
            final int badgeWidth=Math.max((int) (textBounds.width()+2*y_padding),badgeMinSize);

            // Starts 43% of the badge height above the top edge and half the width left of
            // getRight(), then is clamped.
            float y = getScrollY() - 0.43f * badgeHeight;
            float x = getRight() - 0.5f * badgeWidth;

            // Keeps the badge inside the right edge, with 1 dp to spare.
            if (x + badgeWidth > getWidth() + getScrollX()) {
                x = getWidth() + getScrollX() - badgeWidth - Utils.dpToPx(mContext,1);
            }
            // When the badge height is positive the start is always above the top, so the badge
            // ends up 0.4 dp below the top edge.
            if (y < getScrollY()) {
                y = getScrollY() + Utils.dpToPx(mContext,0.4f);
            }


            // The drawable is shared through the cache, so its bounds are saved here and restored
            // after drawing.
            textBounds.set(drawable.getBounds());
            drawable.setBounds((int)x,(int)y,(int)(x+badgeWidth),(int)(y + badgeHeight));
            drawable.draw(canvas);
            drawable.setBounds(textBounds);

            // x is the badge's horizontal center; the baseline is the top padding minus the text's
            // top offset, and both get small dp nudges.
            canvas.drawText(text, x + badgeWidth / 2 - Utils.dpToPxFloat(mContext,0.07f), y + y_padding - ascent - Utils.dpToPxFloat(mContext,0.5f), PaintHelper.titlePaint);

        }
    }


}
