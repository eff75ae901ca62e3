/*
 * Adds a switch to the cell grid that skips drawing both side shelves, while all other drawing
 * stays with the base class.
 */
package com.zenrorio.launcher.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The cell grid of the theme preview screens, whose shelves can be left out.
 */
public class CustimizeCellLayout extends CellLayout {
    /**
     * True by default, so shelves draw as in the base grid until setDrawShelf(false) is called.
     */
    private boolean drawShelf = true;

    public CustimizeCellLayout(Context context) {
        super(context);
    }

    public CustimizeCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustimizeCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawShelf(boolean drawShelf) {
        this.drawShelf = drawShelf;
        // Invalidates so the change shows on the next draw pass instead of waiting for an
        // unrelated redraw.
        invalidate();
    }

    @Override
    protected void drawLeftShelf(Canvas canvas) {
        if (drawShelf) {
            super.drawLeftShelf(canvas);
        }
    }

    @Override
    protected void drawRightShelf(Canvas canvas) {
        if (drawShelf) {
            super.drawRightShelf(canvas);
        }
    }
}
