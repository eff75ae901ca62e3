package unnamed;

/**
 * A view that pages left or right while a drag hovers at its edge (ScrollStepRunnable calls it).
 */
public interface DragScrollListener {

    void scrollLeft();

    void scrollRight();
}
