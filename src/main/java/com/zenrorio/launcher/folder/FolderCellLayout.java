/*
 * A cell grid used as one page of an open folder. The owning workspace calls setFolderGroup to
 * give it a container and a column and row count. onMeasure then derives the spacing between cells
 * from the measured size, the edge offsets and the cell size, and measures every child at the
 * exact size its layout params compute. When useFixedPadding is set, updatePadding recomputes the
 * edge offsets first. findNearestCell maps touch Y into this layout's own coordinates before hit
 * testing.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.CellLayout;

public class FolderCellLayout extends CellLayout {

	/**
	 * Its top, added to this layout's top, is subtracted from touch Y in findNearestCell, so
	 * setFolderGroup must run before any hit test or the call fails on null.
	 */
	private ViewGroup container = null;
	
	public FolderCellLayout(Context context) {
        this(context, null);
    }

    public FolderCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overwrites the inherited grid size; onMeasure reads columnCount and rowCount, so the new
     * values apply from the next measure pass.
     */
    public void setFolderGroup(ViewGroup container, int col, int row){
    	this.container = container;
    	columnCount = col;
    	rowCount = row;
    }
    
    
    /**
     * Centers the grid by halving what is left after the cells and the inter-cell padding, and
     * uses that half for both start offsets and both gaps; for example, a width of 400, cellHeight
     * 80, 4 columns and paddingX 10 give (400 - 320 - 30) / 2 = 25. Integer division drops any odd
     * pixel.
     */
    public void updatePadding(int widthSpecSize, int heightSpecSize, int col, int row){
    	Resources res = resources;
        int paddingX = res.getDimensionPixelSize(R.dimen.workspace_cell_padding_x);
        int paddingY = res.getDimensionPixelSize(R.dimen.workspace_cell_padding_y);
        int xGaps = col - 1;
        int yGaps = row - 1;
        
    	// The two branches pair a different spec size with each cell dimension.
    	if(usePercentLayout){
    		startX = (widthSpecSize - cellHeight * col - paddingX * xGaps) / 2;
    		startY = startX;
        	gapX = (heightSpecSize - cellWidth * row - paddingY * yGaps) / 2;
        	gapY = gapX;
    	}else{
    		startX = (heightSpecSize - cellWidth * col - paddingX * xGaps) / 2;
        	startY = startX;
        	gapX = (widthSpecSize - cellHeight * row - paddingY * yGaps) / 2;
        	gapY = gapX;
    	}
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The spacing below is carved out of the spec size, so an unbounded spec has no size to
        // divide.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
        }

        final int numColumns = columnCount;
        final int numRows = rowCount;
        
        
        // Offsets are refreshed before being copied into the locals below, so the spacing uses the
        // new values.
        if(useFixedPadding){
        	updatePadding(heightSpecSize, widthSpecSize, numRows, numColumns);
        }
        
        float hSpace = startX;
        float vSpace = startY;
        float hGap = gapX;
        float vGap = gapY;
        
        int cellWidth = this.cellWidth;
        int cellHeight = this.cellHeight;

        int numXGaps = numColumns - 1;
        int numYGaps = numRows - 1;

        if (usePercentLayout) {
            // The height left after both edge offsets and all rows is shared among the gaps
            // between rows; for example, 500 - 20 - 20 - 3 * 100 = 160 over 2 gaps gives spanY 80.
            // A single row has no gap, so it yields 0 instead of dividing by zero.
            float heightLeftOver = heightSpecSize - hSpace - vSpace - numRows * cellHeight;
            spanY = (numYGaps > 0) ? (int) (heightLeftOver / numYGaps) : 0;
            float widthLeftOver = widthSpecSize - hGap - vGap - numColumns * cellWidth;
            spanX = (numXGaps > 0) ? (int) (widthLeftOver / numXGaps) : 0;
        }else{
	        // In this branch the width is divided among row gaps and the height among column gaps,
	        // the reverse of the percent branch.
	        float widthLeftOver = widthSpecSize - hSpace - vSpace - numRows * cellWidth;
	        spanX = (int) (widthLeftOver / numYGaps);
	        
	        spanX = (numYGaps > 0) ? (int) (widthLeftOver / numYGaps) : 0;
	        float heightLeftOver = heightSpecSize - hGap - vGap - numColumns * cellHeight;
	        spanY = (numXGaps > 0) ? (int) (heightLeftOver / numXGaps) : 0;
        }
        
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (usePercentLayout) {
                // The params turn cell position, cell size and spacing into pixel width and
                // height, which the child is then measured at exactly.
                lp.computeLayout(cellWidth, cellHeight, spanX, spanY, getLeadingOffset(),
                        getTrailingOffset(), getWidth());
            } else {
                lp.computeLayout(cellWidth, cellHeight, spanX, spanY, getLeadingOffset(),
                        getTrailingOffset(), getWidth());
            }
            if (lp.idPending) {
                // Packs the low 8 bits of this layout's id, cellX and cellY into one id; id 3 at
                // cell (2, 1) gives 0x030201 = 197121. Values above 255 wrap because of the masks,
                // and the flag is cleared so this runs only once per pending request.
                child.setId(((getId() & 0xFF) << 16) | ((lp.cellX & 0xFF) << 8) | (lp.cellY & 0xFF));
                lp.idPending = false;
            }
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }

        // The layout always takes the full size it was offered.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	/**
	override this method and add offset for cell Y.
	 */
    @Override
    public int[] findNearestCell(int pixelX, int pixelY, int spanX, int spanY, View ignoreView, int[] result){
        // Both tops are subtracted, so a Y given relative to the container's parent maps into this
        // layout; X is passed on unchanged.
        return super.findNearestCell(pixelX, pixelY - (getTop()+container.getTop()), spanX, spanY,  ignoreView, result);
    }
}
