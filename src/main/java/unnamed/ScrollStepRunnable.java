/*
 * Does one page scroll in the stored direction, 0 for left and anything else for right. It then
 * resets scrollState and posts EdgeScrollRunnable after 120 ms to decide whether to keep
 * scrolling. With no scroll listener it does nothing.
 */
package unnamed;

class ScrollStepRunnable implements Runnable {
    final DragController owner;
    private int direction;

    ScrollStepRunnable(DragController owner) {
        this.owner = owner;
    }

    void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void run() {
        if (owner.scrollListener != null) {
            if (direction == 0) {
                owner.scrollListener.scrollLeft();
            } else {
                owner.scrollListener.scrollRight();
            }
            owner.scrollState = 0;
            owner.handler.postDelayed(owner.edgeScrollRunnable, 120);
        }
    }
}
