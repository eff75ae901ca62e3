/*
 * Lays out launcher items on a grid of cells and, on workspace pages, draws one shelf bitmap per
 * row behind the children and another over them. onMeasure derives the pixel gaps between cells
 * from the offered size, and each child's LayoutParams turns its cell position and span into a
 * pixel rectangle that onLayout applies. Within this class the shared occupied grid is rebuilt
 * from the children's LayoutParams by markOccupancy before every read. A touch-down records the
 * child or cell under the finger in a Cell kept as the view's tag, and getTagState fills in the
 * vacant spans only when the tag is read. reorderChildren sorts the items, packs them row by row
 * and stores the changed positions.
 */
package com.zenrorio.launcher.screen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrorio.launcher.folder.Folder;
import com.zenrorio.launcher.folder.FolderIcon;
import com.zenrorio.launcher.view.AbsIconView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import unnamed.AnimationFactory;
import unnamed.AppComparators;
import unnamed.Cell;
import unnamed.CellLayoutSorter;
import unnamed.DisplayUtils;
import unnamed.DragHandler;
import unnamed.GridSizeConfig;
import unnamed.IconBitmaps;
import unnamed.ItemDatabase;
import unnamed.ItemInfo;
import unnamed.PaintHelper;
import unnamed.VacantCell;
import unnamed.WorkspaceCellConfig;
import android.view.ViewDebug;

public class CellLayout extends AbsCellLayout {
	
	/**
	 * Set when a touch-down landed on an empty cell, so getTagState still owes the vacant-span
	 * search; cleared after that search, on a child hit and on touch-up.
	 */
	private boolean dirty;
	/**
	 * Reused for each child hit test so a touch-down allocates nothing.
	 */
	private final Rect hitRect = new Rect();
    /**
     * One Cell reused for every touch and published through setTag, so anyone holding it sees the
     * values of the latest touch.
     */
    private final Cell dragInfo = new Cell();
	/**
	 * Scratch buffer for findNearestCell.
	 */
	protected final int[] cellPosition = new int[2];
	/**
	 * Indexed occupied[x][y] by every reader here; x runs over columns when usePercentLayout is
	 * set and over rows otherwise.
	 */
	boolean[][] occupied;

    private final WallpaperManager wallpaperManager;

    /**
     * Shared scratch pair: the touched cell in onInterceptTouchEvent and this view's screen
     * position in onLayout.
     */
    int[] screenLocation = new int[2];

    private RectF highlightRect = new RectF();
    private boolean childHit = false;
    
    private boolean staticTransforms = false;
    
    /**
     * Static, so all pages share it; -100 means not yet computed. The first shelf draw on a page
     * with children sets it once from the first child, e.g. cell height 120 and content offset 40
     * give (120 - 40) / 2 = 40. Nothing in this class resets it.
     */
    public static float shelfOffset = -100;
    private Activity activity = null;
    
    /**
     * Reloaded from screenConfig on every draw of a workspace page.
     */
    private BitmapDrawable leftShelf = null;
    private BitmapDrawable rightShelf = null;

    public CellLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor used when inflating from an xml layout.
     */
    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor with a default style; picks the grid size for the workspace or the drawer.
     */
	public CellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        // isWorkspace is read right after the superclass constructor returns. Workspace pages take
        // their counts from WorkspaceCellConfig, drawer pages from GridSizeConfig.
        if (isWorkspace) {
            columnCount = WorkspaceCellConfig.columns;
            rowCount = WorkspaceCellConfig.rows;
        } else {
            columnCount = GridSizeConfig.itemsPerRow;
            rowCount = GridSizeConfig.rowsPerPage;
        }

		// Turns off the cached drawing of children, so each frame draws the children directly.
		setAlwaysDrawnWithCacheEnabled(false);

        // The first dimension follows the horizontal count used by the readers, so occupied[x][y]
        // stays inside the array: with 4 columns, 5 rows and usePercentLayout false it becomes
        // boolean[5][4].
        if (occupied == null) {
            if (usePercentLayout) {
    			final int[] dimens = { columnCount, rowCount };
    			occupied = (boolean[][]) Array.newInstance(boolean.class, dimens);
            } else {
                final int[] dimens = { rowCount, columnCount };
                occupied = (boolean[][]) Array.newInstance(boolean.class, dimens);
            }
		}

        // Used by onLayout to tell the wallpaper where an item was dropped.
        wallpaperManager = WallpaperManager.getInstance(getContext());
	}
	
	@Override
	public void setStaticTransformationsEnabled(boolean enabled) {
		super.setStaticTransformationsEnabled(enabled);
		// Records the flag next to the framework's own copy.
		staticTransforms = enabled;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// The order matters: the left shelf is drawn before the children so it sits behind them,
		// and the right shelf afterwards so it covers them.
		drawLeftShelf(canvas);
		super.dispatchDraw(canvas);
		drawRightShelf(canvas);
	}

	/**
	 * Draws one copy of the drawer background per row, scaled by PaintHelper.scaleY and centred
	 * horizontally. Only workspace pages draw it.
	 */
	protected void drawLeftShelf(Canvas canvas) {
		if (isWorkspace) {
			leftShelf = (BitmapDrawable) screenConfig.getDrawerBackground();
			
			if (leftShelf != null) {
				// Fixes the shared shelfOffset from the first child, which must be an AbsIconView
				// for the cast. A negative content offset leaves the -100 marker, so the next
				// frame tries again.
				if (shelfOffset == -100 && getChildCount() > 0) {
					AbsIconView drawerItem = (AbsIconView) getChildAt(0);
					
					if (drawerItem.getContentOffsetY() >= 0) {
						shelfOffset = (getCellHeight() - drawerItem.getContentOffsetY()) / 2;
					}
				}
	
				// Centres the scaled bitmap: width 480, bitmap 400 and scale 0.9 give (480 - 360)
				// / 2 = 60.
				float xPos = (getWidth() - (leftShelf.getIntrinsicWidth() * PaintHelper.scaleY)) / 2;
				
				float scaleBack = 1.0f > PaintHelper.scaleY ? 
								  1.0f - Math.abs(1.0f - PaintHelper.scaleY) / 2 :
								  1.0f + Math.abs(1.0f - PaintHelper.scaleY) / 2;
								  
				// Puts the bitmap's bottom shelfOffset pixels above the bottom of the first row.
				// The theme's shelf_bottom_offset, multiplied by the icon scale and divided by the
				// maximum density, then moves it further down.
				float baseYPos = getTrailingOffset() + getCellHeight() - (shelfOffset / 1.0f) - (leftShelf.getIntrinsicHeight() * PaintHelper.scaleY);
				float yPos = baseYPos + ((screenConfig.getThemeFloat("shelf_bottom_offset", false) * IconBitmaps.getIconScale(mContext)) / PaintHelper.maxDensity);
				
				canvas.save();
				// The canvas is scaled, so positions are divided by scaleY to land back on screen
				// pixels. For example, 60 / 0.9 = 66.7 in scaled space draws at 60.
				canvas.scale(PaintHelper.scaleY, PaintHelper.scaleY);
				
				// Steps down by cell height plus the vertical gap spanY: cell 120 and gap 10 put
				// the shelves at yPos, yPos + 130, yPos + 260 and so on, one per row.
				for (int i = 0; i < rowCount; i++) {
					canvas.drawBitmap(leftShelf.getBitmap(), xPos / PaintHelper.scaleY, 
		    			((yPos + (getCellHeight() + spanY) * i)) / PaintHelper.scaleY, PaintHelper.bitmapPaint);
				}
				
				// Undoes the scale so the children, or whatever is drawn next, are not scaled.
				canvas.restore();
			}
		}
	}

	/**
	 * Same placement as drawLeftShelf, but draws the widget background over the children.
	 * Whichever of the two methods runs first with a usable child fixes shelfOffset for both.
	 */
	protected void drawRightShelf(Canvas canvas) {
		if (isWorkspace) {
			rightShelf = (BitmapDrawable) screenConfig.getWidgetBackground();
			
			if (rightShelf != null) {
				if (shelfOffset == -100 && getChildCount() > 0) {
					AbsIconView drawerItem = (AbsIconView) getChildAt(0);
					
					if (drawerItem.getContentOffsetY() >= 0) {
						shelfOffset = (getCellHeight() - drawerItem.getContentOffsetY()) / 2;
					}
				}
				
				
				float xPos = (getWidth() - (rightShelf.getIntrinsicWidth() * PaintHelper.scaleY)) / 2;
				
				float scaleBack = 1.0f > PaintHelper.scaleY ? 
								  1.0f - Math.abs(1.0f - PaintHelper.scaleY) / 2 :
								  1.0f + Math.abs(1.0f - PaintHelper.scaleY) / 2;
								  
				float baseYPos = getTrailingOffset() + getCellHeight() - (shelfOffset / 1.0f) - (rightShelf.getIntrinsicHeight() * PaintHelper.scaleY);
				float yPos = baseYPos + ((screenConfig.getThemeFloat("shelf_bottom_offset", false) * IconBitmaps.getIconScale(mContext)) / PaintHelper.maxDensity);
				
				canvas.save();
				canvas.scale(PaintHelper.scaleY, PaintHelper.scaleY);
				
				for (int i = 0; i < rowCount; i++) {
					canvas.drawBitmap(rightShelf.getBitmap(), xPos / PaintHelper.scaleY, 
		    			(yPos + (getCellHeight() + spanY) * i) / PaintHelper.scaleY, PaintHelper.bitmapPaint);
				}
				
				canvas.restore();
			}
		}
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	public void cancelLongPress() {
	    super.cancelLongPress();

	    // Cancel long press for all children
	    final int count = getChildCount();
	    for (int i = 0; i < count; i++) {
	        final View child = getChildAt(i);
	        child.cancelLongPress();
	    }
	}

	/**
	 * The horizontal cell count is the column count when usePercentLayout is set and the row count
	 * otherwise, the same mapping as the first index of occupied.
	 */
	public int getCellCountX() {
        return usePercentLayout ? columnCount : rowCount;
    }

	public int getCellCountY() {
        return usePercentLayout ? rowCount : columnCount;
    }

	/**
	 * A child without CellLayout.LayoutParams gets fresh defaults: a 1x1 item at cell (0,0). Its
	 * old params are dropped, not converted.
	 */
	@Override
	public void addView(View child, int index) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null || !(lp instanceof CellLayout.LayoutParams)) {
			lp = new CellLayout.LayoutParams();
		}

        addView(child, index, lp);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// params must be a CellLayout.LayoutParams, or the cast throws.
		final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) params;
		// Makes the next onMeasure give the child an id built from this page's id and the child's
		// cell.
		lp.idPending = true;
		super.addView(child, index, params);
	}

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            Rect r = new Rect();
            child.getDrawingRect(r);
            // Asks the ancestors to scroll so the focused child's rectangle shows.
            requestRectangleOnScreen(r);
        }
    }

    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
     
        // Stores this page's index among its parent's children; the parent must be a ViewGroup.
        dragInfo.cellIndex = ((ViewGroup) getParent()).indexOfChild(this);
    }

	/**
	 * Never intercepts. It only records what lies under a touch-down in the tag, where long-press
	 * and drag code read it through getTag.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final Cell dragInfo = this.dragInfo;

        if (action == MotionEvent.ACTION_DOWN) {
            final Rect frame = hitRect;
            // Adds the scroll offsets so the point is in the same coordinates as the children's
            // hit rectangles.
            final int x = (int) ev.getX() + mScrollX;
            final int y = (int) ev.getY() + mScrollY;
            final int count = getChildCount();
            boolean found = false;

            // Walks from last to first so the child drawn on top wins where children overlap.
            for (int i = count - 1; i >= 0; i--) {
                final View child = getChildAt(i);

                // An invisible child still counts while it animates, so an item that is fading out
                // can still be picked.
                if ((child.getVisibility() == VISIBLE || child.getAnimation() != null)) {
                    child.getHitRect(frame);
                    if (frame.contains(x, y)) {
                        final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();

                        dragInfo.view = child;
                        dragInfo.x = lp.cellX;
                        dragInfo.y = lp.cellY;
                        dragInfo.spanX = lp.cellSpanX;
                        dragInfo.spanY = lp.cellSpanY;
                        // The cell holds a child, so dragInfo.dirty is set but the page's dirty
                        // flag is cleared, and getTagState runs no span search for it.
                        dragInfo.dirty = true;
                        dirty = false;
                        found = true;
                        break;
                    }
                }
            }

            childHit = found;

            // Empty spot: the point is clamped to a cell and the occupancy is rebuilt.
            // dragInfo.dirty then says whether that cell is vacant.
            if (!found) {
                final int[] cellXY = this.screenLocation;
                pixelToCell(x, y, cellXY);

                final int cellCountX = usePercentLayout ? columnCount : rowCount;
                final int cellCountY = usePercentLayout ? rowCount : columnCount;
                final boolean[][] occupied = this.occupied;

                markOccupancy(cellCountX, cellCountY, occupied, null);

                dragInfo.view = null;
                dragInfo.x = cellXY[0];
                dragInfo.y = cellXY[1];
                dragInfo.spanX = 1;
                dragInfo.spanY = 1;
                dragInfo.dirty = cellXY[0] >= 0 && cellXY[1] >= 0 && cellXY[0] < cellCountX &&
                	    cellXY[1] < cellCountY && !occupied[cellXY[0]][cellXY[1]];
                // Puts off the costly searchSpan until the tag is read.
                dirty = true;
            }

            setTag(dragInfo);
        } else if (action == MotionEvent.ACTION_UP) {
            dragInfo.view = null;
            dragInfo.x = -1;
            dragInfo.y = -1;
            dragInfo.spanX = 0;
            dragInfo.spanY = 0;
            dragInfo.dirty = false;
            dirty = false;
            setTag(dragInfo);
        }

        // Returning false lets the children still receive the whole gesture.
        return false;
    }

	/**
	 * Every getTag call on this view goes through getTagState, so reading the tag may run the span
	 * search.
	 */
	@Override
	public Object getTag() {
		return getTagState();
	}
	
	/**
	 * Runs the search at most once per empty touch-down: both flags must be set, and dirty is
	 * cleared afterwards. Occupancy is rebuilt first because children may have moved since the
	 * touch. searchSpan then fills cell.items with the vacant rectangles that can be grown from
	 * the touched cell.
	 */
	public Cell getTagState() {
        final Cell cell = (Cell) super.getTag();
        if (dirty && cell.dirty) {
            final int cellCountX = usePercentLayout ? columnCount : rowCount;
            final int cellCountY = usePercentLayout ? rowCount : columnCount;
            final boolean[][] occupied = this.occupied;

            markOccupancy(cellCountX, cellCountY, occupied, null);
            searchSpan(cell, cell.x, cell.y, cellCountX, cellCountY, occupied);

            dirty = false;
        }

        return cell;
    }
	
	@Override
  	public void removeView(View view) {
		// A visible folder icon, or any visible child while showCross is set, gets a 150 ms
		// fade-and-scale with a CellLayoutSorter as its end listener. That child must be an
		// AbsIconView. In both branches the view is removed right away.
		if (view.getVisibility() == View.VISIBLE &&
				(view instanceof FolderIcon || showCross)) {
  	    	((AbsIconView)view).setAnimationEndListener(new CellLayoutSorter(this));
  	    	view.startAnimation(AnimationFactory.createFadeScaleAnimation(150));
  	    	super.removeView(view);
  	    } else {
  	    	super.removeView(view);
  	    }
  	}
	
	/**
	 * Sorts the children's ItemInfo tags, by comp or by their natural order, and assigns cells in
	 * row order. Only items whose cell changed are animated through the drag handler and saved to
	 * the favorites or drawer table. It does nothing with no children or while the drag handler is
	 * in its temporary state.
	 */
	public void reorderChildren(Comparator<ItemInfo> comp) {
		int childCount = getChildCount();
		
		if (childCount == 0) return;
		
		// The drag handler is stored as a tag on the parent view
		DragHandler dragManager = (DragHandler) ((View) getParent()).getTag(-200);
		
		// A temporary drag layout is in progress, so the layout is left as it is.
		if (dragManager != null && dragManager.isTempState()) {
			return;
		}
		
		final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		final LinkedList<ItemInfo> itemsList = new LinkedList<ItemInfo>();
		
		for (int i = 0; i < childCount; i++) {
			final ItemInfo iteminfo = (ItemInfo) getChildAt(i).getTag();
			itemsList.add(iteminfo);
		}
		
		if (comp == null) {
			Collections.sort(itemsList);
		} else {
			Collections.sort(itemsList, comp);
		}
	
		
		boolean finished = false;
		int index = 0;
		int xCount = getCellCountX();
		int yCount = getCellCountY();
		
		// x runs fastest: with 3 columns, 5 items land on (0,0), (1,0), (2,0), (0,1), (1,1). The
		// loops stop when the items run out. Items beyond the cell count keep their old cells.
		for (int y = 0; y < yCount && !finished; y++) {
			for (int x = 0; x < xCount && !finished; x++) {
				final ItemInfo info = itemsList.get(index);
				if ((info.cellX != x) || (info.cellY != y)) {
					info.cellX = x;
					info.cellY = y;
					items.add(info);
				}
				
				index++;
				
				if (index == itemsList.size()) {
					finished = true;
				}
			}
		}
		
		// If no position changed, nothing is animated or written.
		if (items.size() > 0) {
			if (dragManager != null) {
				dragManager.animateItems(this, items);
				dragManager.resetState();
			}
			
			if (isWorkspace) {
				ItemDatabase.updateItemsAsync(mContext, "favorites", items);
			} else {
				ItemDatabase.updateItemsAsync(mContext, "drawer", items);
			}
		}
	}

	/**
     * Collects the vacant areas that can be grown from the given cell.
     */
    public static void computeSpan(Cell cell, int pixelX, int pixelY, int cellCountX, int cellCountY,
                                   boolean[][] occupied) {
        // pixelX and pixelY are used directly as indexes into occupied.
        searchSpan(cell, pixelX, pixelY, cellCountX, cellCountY, occupied);
    }

    private static void searchSpan(Cell cell, int pixelX, int pixelY, int cellCountX, int cellCountY,
                                   boolean[][] occupied) {
        // The minimum values make recordRect's first comparisons always succeed.
        cell.oldCellX = Integer.MIN_VALUE;
        cell.oldCellY = Integer.MIN_VALUE;
        cell.oldSpanX = Integer.MIN_VALUE;
        cell.oldSpanY = Integer.MIN_VALUE;
        cell.clear();

        // If the starting cell is occupied, no rectangle is recorded.
        if (!occupied[pixelX][pixelY]) {
            cell.mTmpRect.set(pixelX, pixelY, pixelX, pixelY);
            expandRect(cell.mTmpRect, cellCountX, cellCountY, occupied, cell);
        }
    }

    /**
     * Depth-first growth. It records the current inclusive rectangle, then widens it by one column
     * or row on each of the four sides where the new strip is vacant. After each recursion it
     * takes the step back, so r is unchanged for the next side. Different paths can reach the same
     * rectangle: from (0,0) in a free 2x2 grid, the full 2x2 block is recorded once via the
     * right-then-down path and once via the down-then-right path.
     */
    private static void expandRect(Rect r, int cellCountX, int cellCountY, boolean[][] occupied, Cell cell) {
        recordRect(r, cell);

        // Each side is checked against the grid edge before isColumnFree or isRowFree reads
        // occupied.
        if ((r.left) > 0 && (isColumnFree(r.left - 1, r.top, r.bottom, occupied))) {
            r.left--;
            expandRect(r, cellCountX, cellCountY, occupied, cell);
            r.left++;
        }
        
        if ((r.right) < (cellCountX - 1) && (isColumnFree(r.right + 1, r.top, r.bottom, occupied))) {
            r.right++;
            expandRect(r, cellCountX, cellCountY, occupied, cell);
            r.right--;
        }

        if ((r.top) > 0 && (isRowFree(r.top - 1, r.left, r.right, occupied))) {
            r.top--;
            expandRect(r, cellCountX, cellCountY, occupied, cell);
            r.top++;
        }

        if ((r.bottom) < (cellCountY - 1) && (isRowFree(r.bottom + 1, r.left, r.right, occupied))) {
            r.bottom++;
            expandRect(r, cellCountX, cellCountY, occupied, cell);
            r.bottom--;
        }
    }

    /**
     * Turns the inclusive rectangle into a start cell and a span (left 1 and right 3 give spanX
     * 3), taking a VacantCell from VacantCell.obtain. oldCellX and oldCellY end up holding the
     * width and height of the widest rectangle seen, and oldSpanX and oldSpanY the height and
     * width of the tallest. On a tie the first one is kept.
     */
    private static void recordRect(Rect r, Cell cell) {
        final VacantCell item = VacantCell.obtain();
        item.cellX = r.left;
        item.cellY = r.top;
        item.spanX = r.right - r.left + 1;
        item.spanY = r.bottom - r.top + 1;

        if (item.spanX > cell.oldCellX) {
            cell.oldCellX = item.spanX;
            cell.oldCellY = item.spanY;
        }

        if (item.spanY > cell.oldSpanX) {
            cell.oldSpanX = item.spanY;
            cell.oldSpanY = item.spanX;
        }

        cell.items.add(item);
    }

    /**
     * True when every row from top to bottom, both inclusive, is vacant in the given column.
     */
    private static boolean isColumnFree(int column, int top, int bottom, boolean[][] occupied) {
        for (int i = top; i <= bottom; i++) {
            if (occupied[column][i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every column from left to right, both inclusive, is vacant in the given row.
     */
    private static boolean isRowFree(int row, int left, int right, boolean[][] occupied) {
        for (int i = left; i <= right; i++) {
            if (occupied[i][row]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Subtracts the offset, divides by the cell pitch (cell size plus gap) and clamps into the
     * grid. With offset 20, cellWidth 100 and gap 10, x = 250 gives 230 / 110 = 2. x = 10 gives
     * -10 / 110, which Java truncates to 0. Points past the last cell are clamped to count - 1.
     */
    public void pixelToCell(int x, int y, int[] cellXY) {
        final int offsetX = (int) (usePercentLayout ? gapX : startX);
        final int offsetY = (int) (usePercentLayout ? startX : gapX);

        x = (x - offsetX) / (cellWidth + spanX);
        y = (y - offsetY) / (cellHeight + spanY);

        final int cellCountX = usePercentLayout ? columnCount : rowCount;
        final int cellCountY = usePercentLayout ? rowCount : columnCount;

        x = x < 0 ? 0 : x;
        x = x >= cellCountX ? cellCountX - 1 : x;
        y = y < 0 ? 0 : y;
        y = y >= cellCountY ? cellCountY - 1 : y;

        cellXY[0] = x;
        cellXY[1] = y;
    }

    @Override
    public void computeSpans(int cellX, int cellY, int[] topLeft) {
        // Top-left pixel of a cell is offset + index * (cell size + gap): leading offset 20, cell
        // 100, gap 10 and cellX 2 give 240.
        final boolean orientation = usePercentLayout;
        
        topLeft[0] = orientation ?
        		(cellWidth + spanX) * cellX + (getLeadingOffset()) :
        		getLeadingOffset() +
        		(cellWidth + spanX) * cellX;
        topLeft[1] = orientation ?
        		(cellHeight + spanY) * cellY + (getTrailingOffset()) :
        		getTrailingOffset() +
        		(cellHeight + spanY) * cellY;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);

        // Every cell size is derived from exact space, so an unbounded spec is refused.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
        }
        
        // True when the display is taller than the height on offer, in which case a status bar
        // height is later taken from the vertical space. mContext must then be an Activity.
        boolean navBar = DisplayUtils.getDisplayHeight(mContext) > heightSpecSize ? true : false;

        final int shortSide = heightSpecSize;
        final int cellCountX = columnCount;
        final int cellCountY = rowCount;

        // Recomputed on every measure: set when the height exceeds the width. All other
        // orientation-dependent code in the class reads it.
        usePercentLayout = shortSide > widthSpecSize;
        
        // Lets the superclass recompute the cell positions first; it receives the row count before
        // the column count.
        if (useFixedPadding) {
        	super.computeCellPositions(shortSide, widthSpecSize, cellCountY, cellCountX, navBar);
        }
        
        final float pl = startX;
        final float pr = startY;
        final float pt = gapX;
        final float pb = gapY;
        final int cellWidth = this.cellWidth;
        final int cellHeight = this.cellHeight;

        final int numWidthGaps = cellCountX - 1;
        final int numHeightGaps = cellCountY - 1;

        // Leftover space divided among the gaps, truncated, gives the gap size. For example,
        // height 800, two start paddings of 20, five rows of 140: 800 - 40 - 700 = 60, and 60 / 4
        // gaps = 15. With a single row or column the gap is 0.
        if (usePercentLayout) {
            final float vSpace;
            if (!navBar) {
                vSpace = shortSide - pl - pr - (cellHeight * cellCountY);
            } else {
                vSpace = shortSide - pl - pr - (cellHeight * cellCountY) - DisplayUtils.getStatusBarHeight((Activity) mContext);
            }
            spanY = numHeightGaps > 0 ? (int) (vSpace / numHeightGaps) : 0;

            final float hSpace = widthSpecSize - pt - pb - (cellWidth * cellCountX);
            spanX = numWidthGaps > 0 ? (int) (hSpace / numWidthGaps) : 0;
        } else {
            final float hSpace = widthSpecSize - pl - pr - (cellWidth * cellCountY);
            spanX = (int) (hSpace / numHeightGaps);
            spanX = numHeightGaps > 0 ? (int) (hSpace / numHeightGaps) : 0;

            final float vSpace = shortSide - pt - pb - (cellHeight * cellCountX);
            spanY = numWidthGaps > 0 ? (int) (vSpace / numWidthGaps) : 0;
        }

        // Each child's pixel rectangle is recomputed from the new gaps and offsets, so moves made
        // through LayoutParams take effect here.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();

            if (usePercentLayout) {
            	lp.computeLayout(cellWidth, cellHeight, spanX, spanY, getLeadingOffset(), getTrailingOffset(), getWidth());
            } else {
            	lp.computeLayout(cellWidth, cellHeight, spanX, spanY, getLeadingOffset(), getTrailingOffset(), getWidth());
            }

            // The id keeps only the low 8 bits of each part. Page id 3 and cell (2,1) give 3 << 16
            // | 2 << 8 | 1 = 197121.
            if (lp.idPending) {
                // Pack the layout id and the cell coordinates into the child id
    			int id = ((getId() & 0xFF) << 16) | ((lp.cellX & 0xFF) << 8) | (lp.cellY & 0xFF);
                child.setId(id);
    			lp.idPending = false;
    		}

            // EXACTLY forces each child to the size its cell span gives.
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }

        // The measured height is the height offered in heightMeasureSpec.
        setMeasuredDimension(widthSpecSize, shortSide);
	}

	/**
	 * Places each child that is not GONE at the rectangle computeLayout stored. After a move, it
	 * also sends a single android.home.drop command to the wallpaper at the child's centre in
	 * screen coordinates. For example, page at (0,50), pixelX 100, width 80, pixelY 200, height
	 * 100 give (140, 300).
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            
            if (child.getVisibility() == GONE) continue;

            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();

            child.layout(lp.pixelX, lp.pixelY, lp.pixelX + lp.width, lp.pixelY + lp.height);
            
            if (lp.wallpaperDropPending) {
                lp.wallpaperDropPending = false;
                getLocationOnScreen(screenLocation);
                wallpaperManager.sendWallpaperCommand(getWindowToken(),
                        "android.home.drop",
                        screenLocation[0] + lp.pixelX + lp.width/2,
                        screenLocation[1] + lp.pixelY + lp.height/2,
                        0, null);
            }
        }
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		super.setChildrenDrawingCacheEnabled(enabled);
	}
	
	@Override
	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	/**
	 * The spanX and spanY parameters are item spans in cells, while this.spanX and this.spanY are
	 * pixel gaps. The point is moved back by half the extra span (span 2, cell 100, gap 10 gives
	 * 55) so it is compared with the centres of top-left cells. Every cell is tested. Because of
	 * <=, a tie goes to the later cell in row order. The result is -1 only when the grid has no
	 * cells.
	 */
	public int[] findNearestCell(int pixelX, int pixelY, int spanX, int spanY,
                                 View ignoreCell, int[] cellXY) {
        pixelX -= (cellWidth + this.spanX) * (spanX - 1) / 2f;
        pixelY -= (cellHeight + this.spanY) * (spanY - 1) / 2f;

        if (cellXY == null) {
            cellXY = new int[2];
        }

        double best = Double.MAX_VALUE;
        final int cellCountX = getCellCountX();
        final int cellCountY = getCellCountY();
        
        for (int y = 0; y < cellCountY; y++) {
            for (int x = 0; x < cellCountX; x++) {
            	int[] cellPosition = this.cellPosition;
            	getCellPosition(x, y, cellPosition);
                double distance = Math.sqrt(Math.pow(cellPosition[0] - pixelX, 2) +
                        Math.pow(cellPosition[1] - pixelY, 2));
                if (distance <= best) {
                    best = distance;
                    cellXY[0] = x;
                    cellXY[1] = y;
                }
            }
        }

        if (best == Double.MAX_VALUE) {
            cellXY[0] = -1;
            cellXY[1] = -1;
        }

        return cellXY;
    }
	
	/**
	 * Moves the child to a new cell, shows it again and marks the wallpaper drop. requestLayout
	 * makes onMeasure turn the cell into pixels. A null child is ignored.
	 */
	public void moveToCell(View child, int[] xy) {
        if (child != null) {
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            lp.cellX = xy[0];
            lp.cellY = xy[1];
            lp.dropHidden = false;
            lp.wallpaperDropPending = true;

            highlightRect.setEmpty();
            child.requestLayout();
            invalidate();
        }
    }

	/**
	 * Gives the centre of the cell, not its corner, because spanToPixel adds half the span size.
	 */
	protected void getCellPosition(int cellX, int cellY, int[] topLeft) {
        spanToPixel(cellX, cellY, 1, 1, topLeft);
    }
	
	/**
	 * Centre of a span: offset 20, cell 100, gap 10, cellX 1 and span 2 give 20 + 110 + (200 + 10)
	 * / 2 = 235.
	 */
	public void spanToPixel(int cellX, int cellY, int spanX, int spanY, int[] topLeft) {
        final int offsetX = getLeadingOffset();
        final int offsetY = getTrailingOffset();
        topLeft[0] = offsetX + (cellWidth + this.spanX) * cellX +
                (cellWidth * spanX + (spanX - 1) * this.spanX) / 2;
        topLeft[1] = offsetY + (cellHeight + this.spanY) * cellY +
                (cellHeight * spanY + (spanY - 1) * this.spanY) / 2;
    }
	
	/**
	 * Undoes setDragState. With a null view it only empties the highlight.
	 */
	public void clearDragState(View view) {
        if (view != null) {
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            lp.dropHidden = false;
            invalidate();
        }

        highlightRect.setEmpty();
    }
	
	/**
	 * A dropHidden child is skipped by getChildAtCell while it is dragged.
	 */
	public void setDragState(View view) {
        final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        lp.dropHidden = true;
        highlightRect.setEmpty();
    }
	
	/**
	 * Rebuilds the occupancy and returns the first vacant block in row order.
	 */
	public boolean findEmptyCell(int[] xy, int spanX, int spanY) {
        final int cellCountX = usePercentLayout ? columnCount : rowCount;
        final int cellCountY = usePercentLayout ? rowCount : columnCount;
        final boolean[][] occupied = this.occupied;

        markOccupancy(cellCountX, cellCountY, occupied, null);

        return findFreeSpan(xy, spanX, spanY, cellCountX, cellCountY, occupied);
    }

    /**
     * Tries each top-left cell in row order and returns the first whose whole block lies inside
     * the grid and is vacant. xy is written only on success. With (1,0) taken, a 2x1 block fails
     * at x = 0 and x = 1 and fits at (2,0). A span of 0 or less only tests the top-left cell.
     */
    public static boolean findFreeSpan(int[] xy, int spanX, int spanY,
    		int cellCountX, int cellCountY, boolean[][] occupied) {
    	
    	boolean free = true;
    	
        for (int y = 0; y < cellCountY; y++) {
            for (int x = 0; x < cellCountX; x++) {
                free = !occupied[x][y];

                // The labelled block lets one break leave both loops at the first conflict.
                compute: {
                    for (int i = x; i < x + spanX; i++) {
                        for (int j = y; j < y + spanY; j++) {
                            // The grid bounds are tested before occupied is indexed, so a block
                            // running off the grid fails instead of throwing.
                            if (!free || i >= cellCountX || j >= cellCountY || occupied[i][j]) {
                                free = false;
                                break compute;
                            }
                        }
                    }
                }

                if (free) {
                    xy[0] = x;
                    xy[1] = y;
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * Returns a new flat array in row order: with 4 cells across, cell (1,2) sits at index 2 * 4 +
     * 1 = 9.
     */
    public boolean[] getOccupancy() {
        final int cellCountX = usePercentLayout ? columnCount : rowCount;
        final int cellCountY = usePercentLayout ? rowCount : columnCount;
        final boolean[][] occupied = this.occupied;
        markOccupancy(cellCountX, cellCountY, occupied, null);

        final boolean[] array = new boolean[cellCountX * cellCountY];
        for (int y = 0; y < cellCountY; y++) {
            for (int x = 0; x < cellCountX; x++) {
                array[y * cellCountX + x] = occupied[x][y];
            }
        }

        return array;
    }

    /**
     * Returns the first child whose span covers the cell, skipping children hidden for a drop. A
     * child using its drag position is matched on its drag cell, and only while dragOffsetX is 0.
     */
    public View getChildAtCell(int cellX, int cellY) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.dropHidden) {
            	continue;
            }
			if (lp.useDragPosition) {
				if (lp.dragOffsetX == 0
						&& (cellX >= lp.dragCellX && cellX < lp.dragCellX
								+ lp.cellSpanX) && (cellY >= lp.dragCellY)
						&& cellY < lp.dragCellY + lp.cellSpanY) {
					return child;
				}
			} else if ((cellX >= lp.cellX && cellX < lp.cellX + lp.cellSpanX)
					&& (cellY >= lp.cellY) && cellY < lp.cellY + lp.cellSpanY) {
				return child;
			}
        }
        return null;
    }
    
    public final int getHalfCellWidth() {
        // Half the cell pitch: cell 100 and gap 10 give 55.
        return (cellWidth + spanX) / 2;
    }
    
    /**
     * Clears the grid, then marks each child's span, clipped at the grid's far edges. Folder
     * children and the given view are left out; every call here passes null.
     */
    private void markOccupancy(int cellCountX, int cellCountY, boolean[][] occupied, View view) {
        for (int x = 0; x < cellCountX; x++) {
            for (int y = 0; y < cellCountY; y++) {
                occupied[x][y] = false;
            }
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof Folder || child.equals(view)) {
            	continue;
            }
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            for (int x = lp.cellX; (x < lp.cellX + lp.cellSpanX) && (x < cellCountX); x++) {
                for (int y = lp.cellY; (y < lp.cellY + lp.cellSpanY) && (y < cellCountY); y++) {
                    occupied[x][y] = true;
                }
            }
        }
    }
    
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params inflated from XML start as a 1x1 item at cell (0,0).
        return new CellLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type makes the framework convert them through generateLayoutParams.
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout.LayoutParams(p);
    }

    public void setupLp(CellLayout.LayoutParams params) {
        // Fills in pixel size and position from the current metrics, so a caller can place params
        // before the next measure.
        params.computeLayout(cellWidth, cellHeight, spanX, spanY, getLeadingOffset(), getTrailingOffset(), getWidth());
    }

    public boolean isChildHit() {
		// Whether the last touch-down landed on a child.
		return childHit;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Shows or hides this page's items. */
	public void setIconsVisible(boolean show) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			// INVISIBLE keeps each child's place in the layout.
			getChildAt(i).setVisibility(show ? VISIBLE : INVISIBLE);
		}
	}

	/** Shows or hides the items' titles; their icons stay. */
	public void setLabelsVisible(boolean show) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i) instanceof TextView) {
				TextView label = (TextView) getChildAt(i);
				// Only the alpha of every colour in the list changes; showing sets it to 255, not
				// back to any earlier alpha.
				label.setTextColor(label.getTextColors().withAlpha(show ? 255 : 0));
			}
		}
	}

	/**
	 * Children hidden for a drop are skipped only when actionDown is true. Unlike getChildAtCell,
	 * drag positions are ignored.
	 */
	public View getChildAtCellUnlessHidden(int cellX, int cellY,
			Boolean actionDown) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
		    final View child = getChildAt(i);
		    final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
		    if (!lp.dropHidden || !actionDown) {
			    if ((cellX >= lp.cellX && cellX < lp.cellX + lp.cellSpanX) &&
			            (cellY >= lp.cellY && cellY < lp.cellY + lp.cellSpanY)) {
			        return child;
			    }
		    }
		}
		return null;
	}

	public int cellIndex(int[] cellXY) {
		// Row-order index: with 4 cells across, (3,1) gives 7.
		return cellXY[1] * getCellCountX() + cellXY[0];
	}

	public void cellCoordsToPixel(int[] cellXY, int[] pixelXY) {
		// Writes the cell's centre, not its corner.
		getCellPosition(cellXY[0], cellXY[1], pixelXY);
	}

	public int getCellWidth() {
		return cellWidth;
	}

	/**
	 * The first free cell of this page, where an item dragged in from elsewhere starts: pages are
	 * kept packed row by row, so it follows the last child.
	 */
	public int getNextCellX() {
		// With 4 cells across and 6 children, the next cell is (2,1).
		return getChildCount() % getCellCountX();
	}

	public int getNextCellY() {
		return getChildCount() / getCellCountX();
	}

	/**
	 * Workspace refuses drops while this is 2; no page sets another state than 0.
	 */
	public int getLayoutState() {
		return 0;
	}

	/**
	 * Commits each child's drag cell as its real cell. No layout is requested, so pixels follow at
	 * the next measure.
	 */
	public void applyPendingCells() {
		final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.dragCellX != lp.cellX || lp.dragCellY != lp.cellY) {
                lp.cellX = lp.dragCellX;
                lp.cellY = lp.dragCellY;
            }
        }
	}

	public int getFirstChildSpan() {
		if (getChildCount() > 0) {
			ItemInfo tag = (ItemInfo) getChildAt(0).getTag();
			// An item of type 4 counts as two cells wide; an empty page reports 1.
			if (tag.itemType == 4) {
				return 2;
			}
		}
		return 1;
	}

    /**
     * Cell position and span in cells. computeLayout derives the pixel size and position from
     * them, and onLayout uses those pixels.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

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

        /**
         * Set while the item is being dragged, so cell lookups skip it.
         */
        public boolean dropHidden = false;
        /**
         * Makes computeLayout and getChildAtCell use the drag cell instead of the real cell.
         */
        public boolean useDragPosition = false;
        /**
         * Counted in whole parent widths by computeLayout.
         */
        public int dragOffsetX = 0;
        /**
         * When false, computeLayout leaves size and position as they are.
         */
        public boolean autoLayout = true;

        /**
         * Only the four-argument constructor seeds these from the cell. Otherwise they start at
         * (0,0), which applyPendingCells would copy into the cell.
         */
        public int dragCellX = 0;
        public int dragCellY = 0;

    	/**
    	 * Set by addView; onMeasure clears it after giving the child its packed id.
    	 */
    	public boolean idPending;

        /**
         * Set by moveToCell and cleared by onLayout once the wallpaper command is sent.
         */
        public boolean wallpaperDropPending;

        public LayoutParams() {
            // The match-parent size is replaced by computeLayout at measure time.
            super(MATCH_PARENT, MATCH_PARENT);
            cellSpanX = 1;
            cellSpanY = 1;
        }
	
    	public LayoutParams(int cellX, int cellY, int cellSpanX, int cellSpanY) {
    		super(MATCH_PARENT, MATCH_PARENT);
    		this.cellX = cellX;
    		this.cellY = cellY;
    		dragCellX = cellX;
    		dragCellY = cellY;
    		this.cellSpanX = cellSpanX;
    		this.cellSpanY = cellSpanY;
    	}

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            cellSpanX = 1;
            cellSpanY = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellSpanX = 1;
            cellSpanY = 1;
        }
    
        /**
         * Size covers the spanned cells plus the gaps between them, minus margins. Position is
         * start + index * (cell + gap) + margin. For example, cell 100, gap 10, span 2 and no
         * margins give width 210, and cellX 1 with start 20 gives pixelX 130. In drag mode
         * dragOffsetX adds whole parent widths.
         */
        public void computeLayout(int width, int height, int gapX, int gapY, int startX, int startY, int parentWidth) {
            if (autoLayout) {
                int cellWidth = width;
                int cellHeight = height;
            
                int hSpan = cellSpanX;
                int vSpan = cellSpanY;
            
                int hIndex = cellX;
                int vIndex = cellY;

                this.width = hSpan * cellWidth + ((hSpan - 1) * gapX) -
                        leftMargin - rightMargin;
                this.height = vSpan * cellHeight + ((vSpan - 1) * gapY) -
                        topMargin - bottomMargin;
            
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
}
