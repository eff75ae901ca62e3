/*
 * Re-runs checkEdgeScroll with the last saved touch state. ScrollStepRunnable posts it 120 ms
 * after each page scroll, so a drag held at an edge keeps paging.
 */
package unnamed;

import android.view.View;

class EdgeScrollRunnable implements Runnable {

    final DragController owner;
    private boolean inside;
    private int touchX;
    private View edgeView;

    EdgeScrollRunnable(DragController owner) {
        this.owner = owner;
        edgeView = null;
    }

    public void setPending(boolean inside, int touchX, View edgeView) {
        this.inside = inside;
        this.touchX = touchX;
        this.edgeView = edgeView;
    }

    @Override
    public void run() {
        owner.checkEdgeScroll(inside, touchX, edgeView);
    }
}
