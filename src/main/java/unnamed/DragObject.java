/*
 * Mutable record of one drag, shared by DragController and drop targets. It holds the position
 * relative to the current target, the grab offset, the source view and its parent, the floating
 * view, and the dropped and accepted flags.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.zenrorio.launcher.drag.DragView;

public class DragObject {

    public boolean accepted;
    public int y;
    public int x;

    public int xOffset;
    public int yOffset;

    public boolean dropped;
    public DragView dragView;
    public ItemInfo dragInfo;
    public DropTarget dropTarget;

    public Runnable postDropRunnable;

    public int scaleX;
    public int scaleY;

    public View sourceView;
    public ViewGroup sourceParent;


    public DragObject() {
        // -1 marks coordinates not yet set; DragController fills them as the drag starts and
        // moves.
        x = -1;
        y = -1;
        xOffset = -1;
        yOffset = -1;

        dropped = false;
        dragView = null;
        dragInfo = null;
        dropTarget = null;

        postDropRunnable = null;
        accepted = false;

        scaleX = 1;
        scaleY = 1;
        sourceView = null;
        sourceParent = null;
    }


    @Override
    public String toString() {
        return "DragObject(x=" + this.x + " y=" + this.y + " xOffset=" + this.xOffset + " yOffset= " + this.yOffset + ")";
    }


}
