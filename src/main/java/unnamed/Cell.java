/*
 * Records a child view's grid cell and span plus a previous position, and owns a reusable list of
 * vacant cells; the object serves as context-menu info for the grid. fillOccupied either resets
 * that state when the cell has no position or hands a 2D occupancy grid to CellLayout.computeSpan.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import com.zenrorio.launcher.screen.CellLayout;

import java.util.ArrayList;

public final class Cell implements ContextMenu.ContextMenuInfo {

    public View view;
    public int x;
    public int y;
    public int spanX;
    public int spanY;
    public int cellIndex;
    public boolean dirty;

    /**
     * Set to Integer.MIN_VALUE when the cell has no position in the grid
     */
    public int oldCellX;
    public int oldCellY;
    public int oldSpanX;
    public int oldSpanY;
    public final ArrayList<VacantCell> items = new ArrayList<VacantCell>(100);
	
    public final Rect mTmpRect = new Rect();
    
    /**
     * Recycles every vacant cell and empties the list.
     */
    public void clear() {
        ArrayList<VacantCell> lines = items;
        int count = lines.size();
        for (int i = 0; i < count; i++) {
            lines.get(i).recycle();
        }
        lines.clear();
    }
    
	/**
	 * occupied is row-major: with countX 4, cell (1,2) is read from index 2*4+1 = 9 and stored at
	 * occupied2d[1][2].
	 */
	public void fillOccupied(boolean[] occupied, int countX, int countY) {
        // A negative x or y means the cell is off the grid, so the old values get the sentinel and
        // the vacant list is recycled.
        if (x < 0 || y < 0) {
            oldCellY = Integer.MIN_VALUE;
            oldCellX = Integer.MIN_VALUE;
            oldSpanY = Integer.MIN_VALUE;
            oldSpanX = Integer.MIN_VALUE;
            clear();
            return;
        }
        boolean[][] occupied2d = new boolean[countX][countY];
        for (int j = 0; j < countY; j++) {
            for (int i = 0; i < countX; i++) {
                occupied2d[i][j] = occupied[j * countX + i];
            }
        }
        CellLayout.computeSpan(this, x, y, countX, countY, occupied2d);   
    }
 
    @Override
    public String toString() {
        return "Cell[view=" + (view == null ? "null" : view.getClass()) + ", x=" + x + ", y=" + y + "]";
    }

}
