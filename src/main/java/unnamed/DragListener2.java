package unnamed;

/**
 * A view that pages left or right while a drag hovers at its edge (ScrollStepRunnable calls it).
 */
public interface DragListener2 {

    void scrollLeft();

    void scrollRight();
}
