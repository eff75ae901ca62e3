/*
 * Drop target contract used by DragController. It covers hit testing by screen position,
 * highlighting, enter, move and exit notices, an acceptance check, and the rectangle a dropped
 * view settles into.
 */
package unnamed;

import android.graphics.Rect;

public interface DropTargetView {

    boolean acceptsDrop(DragObject dragObject);

    void clearHighlighted(DragObject dragObject, boolean animate);

    Rect getDragRect(DragObject dragObject, Rect rect);

    void getHitRect(Rect rect);

    int getLeft();

    void setHighlighted(DragObject dragObject, boolean isHighlighted);

    int getTop();

    void onDragEnter(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    void onDragMove(DragObject dragObject);

    void getLocationOnScreen(int[] local);
}
