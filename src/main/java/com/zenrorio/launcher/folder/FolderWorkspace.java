/*
 * A horizontally paged view for an open folder, whose pages are FolderCellLayout grids placed side
 * by side, each as wide as the view. updateCellLayout sizes every page's grid from the folder's
 * item count. addInScreen puts item views into a page, adding a page when the index equals the
 * page count. Each new page gets the long-click listener and a screen indicator dot. Page changes
 * go through the inherited scroller, and nextScreen names the page being scrolled to.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.AbstractScrollView;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.view.ScreenIndicator;

import unnamed.AppLog;
import unnamed.DragScrollListener;
import unnamed.FolderInfo;
import unnamed.GridSizeConfig;
import unnamed.WorkspaceCellConfig;

public class FolderWorkspace extends AbstractScrollView implements DragScrollListener{
    /**
     * Makes the first measure jump straight to currentScreen without animating.
     */
    private boolean initialScrollPending = true;

    private OnLongClickListener longClickListener;

    /**
     * Column count per page; updateCellLayout replaces it with the workspace column count for
     * favorites.
     */
    private int cellsPerPage = GridSizeConfig.itemsPerRow;
    private ScreenIndicator screenIndicator;
    // true when the folder sits in the favorites.
    public boolean useLargeLayout = false;
    private int rowCount = 1;
    public FolderWorkspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Workspace, defStyle, 0);
        // Falls back to page 0 when the attribute is absent; the TypedArray is recycled right
        // after the read.
        defaultScreen = a.getInt(R.styleable.Workspace_defaultScreen, 0);

        a.recycle();

        currentScreen = defaultScreen;
        setHapticFeedbackEnabled(false);
    }
    
    /**
     * Re-initializes the cell layouts for the given folder.
     */
    public void updateCellLayout(FolderInfo folderInfo){
		// Rows are the item count divided by the columns, rounded up, or 3 once the folder is
		// full; 7 items at 4 per row give 2 rows, and 0 items give 0. This method only ever sets
		// useLargeLayout to true.
		int folderChildCount = folderInfo.contents.size();

		cellsPerPage = GridSizeConfig.itemsPerRow;
		
		if (folderInfo.isInFavorites()) {
			useLargeLayout = true;
			cellsPerPage = WorkspaceCellConfig.columns;
		}
		
		rowCount = 1;
		if(folderChildCount >= folderInfo.getMaxContents()){
			rowCount = 3;
		}else{
			rowCount = folderChildCount/cellsPerPage;
			if(folderChildCount % cellsPerPage != 0){
				rowCount++;
			}
		}
		
		// Existing pages get the new size here; pages created later get it through
		// createScreenLayout.
		int count = getChildCount();
        for (int i = 0; i < count; i++) {
        	FolderCellLayout child = (FolderCellLayout) getChildAt(i);
            child.setFolderGroup(this, cellsPerPage, rowCount);
        }
    }
    
    public int getRowCount(){
    	return rowCount;
    }
    
    public int getColumnCount(){
    	return cellsPerPage;
    }
    
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        if (widthSpecMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        // The children are given the same width and height as the workspace
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every page is measured with the workspace's own specs, so each one is exactly as
            // large as the view.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // With pages 320 wide, page 2 starts at scroll X 640.
        if (this.initialScrollPending) {
            setHorizontalScrollBarEnabled(false);
            scrollTo(currentScreen * widthSpecSize, 0);
            setHorizontalScrollBarEnabled(true);
            initialScrollPending = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages sit left to right at their measured widths, and GONE pages take no room.
        int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth,
                        child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

        // A width change moves the scroll so the current page stays aligned to the new page width.
        if (getMeasuredWidth() != lastMeasuredWidth) {
            lastMeasuredWidth = getMeasuredWidth();
            setHorizontalScrollBarEnabled(false);
            scrollTo(currentScreen * lastMeasuredWidth, 0);
            setHorizontalScrollBarEnabled(true);
        }
    }

    /**
     * super is not called, so the listener goes to the pages and to items added later, not to this
     * view itself.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    public void addInCurrentScreen(View child, int x, int y, int spanX,
            int spanY) {
        addInScreen(child, currentScreen, x, y, spanX, spanY);
    }


    public boolean addInScreen(View child, int screen, int x, int y, int spanX,
            int spanY) {
        AppLog.debug("FolderWorkSpace", "getChildCount():" + getChildCount());
        boolean result = true;
        // A negative index is rejected with false; a valid placement returns true.
        if (screen < 0) {
            AppLog.error("FolderWorkSpace",
                    " The screen must be >= 0 ; skipping child ");
            return false;
        }

        if (screen == getChildCount()) {
            addScreen();
        }

        final CellLayout group = (CellLayout) getChildAt(screen);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
                .getLayoutParams();

        // Existing params are reused, and their cell, drag cell and span values are all
        // overwritten.
        if (lp == null) {
            lp = new com.zenrorio.launcher.screen.CellLayout.LayoutParams(
                    x, y, spanX, spanY);
        } else {
            lp.cellX = x;
            lp.cellY = y;
            lp.dragCellX = x;
            lp.dragCellY = y;
            lp.cellSpanX = spanX;
            lp.cellSpanY = spanY;
        }
        AppLog.debug("FolderWorkSpace", "child info:" + child.getTag()
                + ", group:" + group + ",screen: " + screen);
        // Index -1 appends the child to the page.
        group.addView(child, -1, lp);

        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(longClickListener);

        return result;
    }

    public void addScreen() {
        // setScreenIndicator must be called before any page is added, because every new page adds
        // a dot.
        int insertIndex = getChildCount();
        
       
        FolderCellLayout newScreen = createScreenLayout();
        newScreen.setOnLongClickListener(longClickListener);
        screenIndicator.addDot();
        //show the screen indicator once more than two screens exist.
        if(insertIndex > 1){
            screenIndicator.setVisibility(View.VISIBLE);
        }
        addView(newScreen, insertIndex);
    }

    public void setScreenIndicator(ScreenIndicator screenIndicator) {
        this.screenIndicator = screenIndicator;
    }

    public FolderCellLayout createScreenLayout() {
        LayoutInflater layoutInflater =
        LayoutInflater.from(getContext());
        
        // The layout is chosen by useLargeLayout, so updateCellLayout should run before pages are
        // created.
        int layoutId = useLargeLayout ? R.layout.folder_screen_workspace:R.layout.folder_screen_drawer;
        
        FolderCellLayout newScreen = (FolderCellLayout) layoutInflater.inflate(
                layoutId, this, false /* attachToRoot */);
        
        if (activity != null) {
            newScreen.setActivity(activity);
        }
        
        newScreen.setFolderGroup(this, cellsPerPage, rowCount);
        return newScreen;
    }

    @Override
    public int getCurrentScreen() {
        return currentScreen;
    }

    public FolderCellLayout getCurrentCellLayout() {
        return (FolderCellLayout) getChildAt(currentScreen);
    }

    
    public FolderCellLayout getTargetCellLayout() {
        // While a scroll is running, this returns the page being scrolled to, not the one still
        // showing.
        return (FolderCellLayout) (scroller.isFinished() ?
                getChildAt(currentScreen) : getChildAt(nextScreen));
    }


    public void setCurrentScreen(int currentScreen) {

        if (!scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

        // Clamped to the existing pages: 5 with 3 pages becomes 2, and a negative value becomes 0.
        this.currentScreen = Math.max(0,
                Math.min(currentScreen, getChildCount() - 1));
        scrollTo(this.currentScreen * getWidth(), 0);
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t) {

    }

    @Override
    protected void onScrollEnd() {

    }

    @Override
    protected boolean canScrollPage() {
        return false;
    }

    @Override
    protected void onScreenChanged(int oldScreen, int newScreen) {
       // Shows the currentScreen field rather than the newScreen argument.
       screenIndicator.setCurrentScreen(currentScreen);
    }

    @Override
    public void snapToPreviousScreen() {
        // During a scroll, the step starts from nextScreen, so repeated flings chain; nothing
        // happens at the first page.
        if (scroller.isFinished()) {
            if (currentScreen > 0) {
                snapToScreen(currentScreen - 1);
            }
        } else {
            if (nextScreen > 0) {
                snapToScreen(nextScreen - 1);
            }
        }
    }

    @Override
    public void snapToNextScreen() {
        // Mirrors snapToPreviousScreen and stops at the last page.
        if (scroller.isFinished()) {
            if (currentScreen < getChildCount() - 1) {
                snapToScreen(currentScreen + 1);
            }
        } else {
            if (nextScreen < getChildCount() - 1) {
                snapToScreen(nextScreen + 1);
            }
        }
    }

	/**
	 * Passes the flag to setShowCross2 on every page.
	 */
	public void setCellLayoutsCache(boolean shown) {
		int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
        	CellLayout layout = (CellLayout) getChildAt(i);
        	layout.setShowCross2(shown);
        }
	}
}
