/*
 * Callbacks for a drag's start, with its target, info and action, and for its end.
 */
package unnamed;

public interface DragListener {
    public abstract void onDragStart(DropTarget dropTarget, Object info, int dragAction);

    public abstract void onDragEnd();

}
