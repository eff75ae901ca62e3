package com.zenrorio.launcher.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams {

    @ViewDebug.ExportedProperty
    public int cellX;

    @ViewDebug.ExportedProperty
    public int cellY;

    @ViewDebug.ExportedProperty
    public int cellSpanX;

    @ViewDebug.ExportedProperty
    public int cellSpanY;

    @ViewDebug.ExportedProperty
    public int pixelX;

    @ViewDebug.ExportedProperty
    public int pixelY;

    public boolean dropHidden = false;
    public boolean useDragPosition = false;
    public int dragOffsetX = 0;
    public boolean autoLayout = true;

    public int dragCellX = 0;
    public int dragCellY = 0;

	public boolean idPending;

    public boolean wallpaperDropPending;

    public CellLayout$LayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
        cellSpanX = 1;
        cellSpanY = 1;
    }
	
	/**
	 * The drag cell starts equal to the real cell, so applyPendingCells changes nothing until a
	 * drag moves it.
	 */
	public CellLayout$LayoutParams(int cellX, int cellY, int cellSpanX, int cellSpanY) {
		super(MATCH_PARENT, MATCH_PARENT);
		this.cellX = cellX;
		this.cellY = cellY;
		dragCellX = cellX;
		dragCellY = cellY;
		this.cellSpanX = cellSpanX;
		this.cellSpanY = cellSpanY;
	}

    public CellLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        cellSpanX = 1;
        cellSpanY = 1;
    }

    public CellLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        cellSpanX = 1;
        cellSpanY = 1;
    }
    
    /**
     * Does nothing when autoLayout is false, leaving size and position as they were.
     */
    public void computeLayout(int width, int height, int gapX, int gapY, int startX, int startY, int parentWidth) {
        if (autoLayout) {
            int cellWidth = width;
            int cellHeight = height;
            
            int hSpan = cellSpanX;
            int vSpan = cellSpanY;
            
            int hIndex = cellX;
            int vIndex = cellY;

            // Spanned cells include the gaps between them, minus margins. For example, 2 cells of
            // 100 with a gap of 10 and no margins give 210.
            this.width = hSpan * cellWidth + ((hSpan - 1) * gapX) -
                    leftMargin - rightMargin;
            this.height = vSpan * cellHeight + ((vSpan - 1) * gapY) -
                    topMargin - bottomMargin;
            
            // dragOffsetX moves the child by whole parent widths.
            if (useDragPosition) {
            	this.pixelX = startX + (dragCellX) * (cellWidth + gapX) + leftMargin + dragOffsetX * parentWidth;
            	this.pixelY = startY + (dragCellY) * (cellHeight + gapY) + topMargin ;
            } else {
            	this.pixelX = startX + (hIndex) * (cellWidth + gapX) + leftMargin;
            	this.pixelY = startY + (vIndex) * (cellHeight + gapY) + topMargin;
            }
        }
    }
}
