/*
 * Lays its children out as full-size pages in a row and moves between them by scrolling this view
 * horizontally. Touches are classified against the touch slop: a mostly horizontal move drags the
 * pages, and a mostly vertical one goes to the up/down listener. A tap that reaches this view goes
 * to onWallpaperTap. Releases and the public snap methods all go through snapToScreen, which
 * starts the FlingScroller. computeScroll steps it each frame and, once it stops, sets
 * currentScreen and calls the subclass hooks. The page to count from is nextScreen while the
 * scroller runs and currentScreen otherwise.
 */
package com.zenrorio.launcher.screen;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.DragScrollListener;
import unnamed.FlingScroller;
import unnamed.ScrollListener;

/**
 * Horizontally paged view group: its children are pages laid side by side. A horizontal drag moves
 * the pages and snaps to the nearest one, a fling to the next one; an up or down fling is reported
 * to the ScrollListener (up: onScrollStart, down: onScrollEnd).
 */
public abstract class AbstractScrollView extends ViewGroup implements DragScrollListener {
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    protected static final int TOUCH_STATE_VERTICAL = 2;
    /**
     * Milliseconds for each snap that has a non-zero distance.
     */
    private static final int SNAP_DURATION = 400;
    /**
     * Turned into pixels by density in the constructor; at density 2 the fling threshold is 1000
     * px/s.
     */
    private static final int FLING_VELOCITY_DP = 500;

    protected int defaultScreen;
    protected int currentScreen;
    /** The page a running scroll heads to, -1 when none runs. */
    protected int nextScreen = -1;
    protected FlingScroller scroller;
    /**
     * Starts at -1, so the first layout always scrolls to currentScreen.
     */
    protected int lastMeasuredWidth = -1;
    protected int touchState = TOUCH_STATE_REST;
    protected Activity activity;
    protected float layoutScale = 1f;

    private ScrollListener upDownListener;
    private VelocityTracker velocityTracker;
    /**
     * Updated on each drag move, so each move scrolls by the distance since the previous one.
     */
    private float lastMotionX;
    /**
     * Where the gesture went down; the slop test measures from here.
     */
    private float downX;
    private float downY;
    private final int slop;
    private final int maxVelocity;
    private final int flingVelocity;

    public AbstractScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new FlingScroller(context, null);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        ViewConfiguration config = ViewConfiguration.get(context);
        slop = config.getScaledTouchSlop();
        maxVelocity = config.getScaledMaximumFlingVelocity();
        flingVelocity = (int) (FLING_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
    }

    /** Called with the scroll position whenever the pages move. */
    protected void onScrollChanged(int l, int t) {
    }

    /** Called when a scroll has settled on a page. */
    protected void onScrollEnd() {
    }

    /** Whether a drag may pull the pages past the first and the last one. */
    protected boolean canScrollPage() {
        return true;
    }

    protected void onScreenChanged(int oldScreen, int newScreen) {
    }

    protected void onScreenSwitched(boolean smooth) {
    }

    protected void updateWallpaperOffsets() {
    }

    protected void onWallpaperTap(int x, int y) {
    }

    protected boolean isScrollDisabled() {
        return false;
    }

    /** false when a scroll starts, true when it has ended. */
    public void restoreIndicator(boolean reShow) {
    }

    /** Each page takes the whole size of this view. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Every child, gone or not, is measured with this view's own specs, so each page is as
            // large as the view.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Pages side by side in child order; the current one stays in view when the width changes. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // GONE children take no space, so the page at index i sits at i times the width
                // only while no earlier page is gone.
                child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
                childLeft += child.getMeasuredWidth();
            }
        }
        if (getMeasuredWidth() != lastMeasuredWidth) {
            lastMeasuredWidth = getMeasuredWidth();
            // Keeps the current page in view after a resize without animating: page 2 at width
            // 1080 scrolls straight to 2160.
            scrollTo(currentScreen * lastMeasuredWidth, 0);
        }
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setOnUpDownFling(ScrollListener listener) {
        upDownListener = listener;
    }

    public void snapToScreen(int whichScreen) {
        // Clamped to the pages that exist; with no children it becomes max(0, -1) = 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        nextScreen = whichScreen;
        // Measured from where the view is now, so a snap from mid-drag covers only the rest: at
        // scrollX 1300 and width 1080, page 1 gives -220.
        int delta = whichScreen * getWidth() - getScrollX();
        // A running scroll is cut off, and the new one starts from the current position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        restoreIndicator(false);
        // A zero distance gets zero duration, so the next computeScroll settles at once.
        scroller.startScroll(getScrollX(), 0, delta, 0, delta == 0 ? 0 : SNAP_DURATION);
        // The invalidate leads to computeScroll on the next draw, which steps the scroller.
        invalidate();
    }

    public void scrollToScreen(int whichScreen) {
        snapToScreen(whichScreen);
    }

    public void snapToPreviousScreen() {
        // While a scroll runs, counting from its target makes repeated calls step one page each:
        // heading to page 1, another call goes to page 0.
        int from = scroller.isFinished() ? currentScreen : nextScreen;
        if (from > 0) {
            snapToScreen(from - 1);
        }
    }

    public void snapToNextScreen() {
        int from = scroller.isFinished() ? currentScreen : nextScreen;
        // On the last page nothing happens.
        if (from < getChildCount() - 1) {
            snapToScreen(from + 1);
        }
    }

    @Override
    public void scrollLeft() {
        snapToPreviousScreen();
    }

    @Override
    public void scrollRight() {
        snapToNextScreen();
    }

    /** Ends a running scroll at once on the page it was heading to. */
    public void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            // The view is moved to the scroller's current x after the abort, and computeScroll
            // below sets currentScreen from that position.
            scrollTo(scroller.getCurrX(), 0);
        }
        computeScroll();
    }

    @Override
    public void computeScroll() {
        // True while the scroller runs; each frame moves the view and asks for another draw.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            onScrollChanged(getScrollX(), getScrollY());
            postInvalidate();
        } else if (nextScreen != -1 && touchState != TOUCH_STATE_SCROLLING) {
            // The page in view: a scroll that was stopped or replaced by a jump settles there.
            int page = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : nextScreen;
            // Settling waits while a finger drags, so a scroll caught by a touch is settled only
            // after the release snaps again.
            int oldScreen = currentScreen;
            // The page rounds to the nearest one: scrollX 1700 at width 1080 gives (1700 + 540) /
            // 1080 = 2, and the clamp keeps overscroll past either end on a real page.
            currentScreen = Math.max(0, Math.min(page, getChildCount() - 1));
            nextScreen = -1;
            // onScreenChanged fires only on a real change; the hooks after it fire on every
            // settle.
            if (oldScreen != currentScreen) {
                onScreenChanged(oldScreen, currentScreen);
            }
            onScreenSwitched(true);
            updateWallpaperOffsets();
            restoreIndicator(true);
            onScrollEnd();
        }
    }

    private void snapToDestination() {
        // Kept at least 1, so there is no division by zero before layout.
        int width = Math.max(getWidth(), 1);
        // Half a page rounds: at width 1080, scrollX 600 snaps to page 1 and scrollX 500 to page
        // 0.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    /** Takes up a gesture that has moved past the touch slop; true when it is this view's. */
    private boolean checkStartScroll(float x, float y) {
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        // Past the slop, the larger axis wins; horizontal is tested first but needs to be strictly
        // larger.
        if (dx > slop && dx > dy) {
            touchState = TOUCH_STATE_SCROLLING;
            lastMotionX = x;
            // The gesture is now a drag, so pending long presses on this view and on every page
            // are cancelled.
            cancelLongPress();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                getChildAt(i).cancelLongPress();
            }
            restoreIndicator(false);
        } else if (dy > slop && dy > dx && upDownListener != null) {
            touchState = TOUCH_STATE_VERTICAL;
        }
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScrollDisabled()) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                // A touch that lands while a scroll runs is taken as a drag at once.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_REST) {
                    checkStartScroll(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                recycleVelocity();
                break;
        }
        // Returning true takes the rest of the gesture away from the children.
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollDisabled()) {
            return false;
        }
        trackVelocity(ev);
        final float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Catching a moving page stops it and turns the touch into a drag, and
                // computeScroll then waits for the release.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    touchState = TOUCH_STATE_SCROLLING;
                }
                downX = lastMotionX = x;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_REST) {
                    checkStartScroll(x, ev.getY());
                } else if (touchState == TOUCH_STATE_SCROLLING) {
                    // A finger moving left (lastMotionX greater than x) raises scrollX, which
                    // moves the pages left.
                    int to = getScrollX() + (int) (lastMotionX - x);
                    lastMotionX = x;
                    if (!canScrollPage()) {
                        // Clamped to 0 through (pages - 1) times width, so 0 to 3240 for four
                        // pages of 1080.
                        to = Math.max(0, Math.min(to, (getChildCount() - 1) * getWidth()));
                    }
                    scrollTo(to, 0);
                    onScrollChanged(getScrollX(), getScrollY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int velocityX = (int) velocityTracker.getXVelocity();
                    // Counted from the target of a running scroll, as in snapToNextScreen.
                    int from = scroller.isFinished() ? currentScreen : nextScreen;
                    // Positive x velocity means the finger moved right, which goes to the previous
                    // page; below the threshold, or at an end, the nearest page wins.
                    if (velocityX > flingVelocity && from > 0) {
                        snapToScreen(from - 1);
                    } else if (velocityX < -flingVelocity && from < getChildCount() - 1) {
                        snapToScreen(from + 1);
                    } else {
                        snapToDestination();
                    }
                } else if (touchState == TOUCH_STATE_VERTICAL) {
                    // The direction comes from the finger's net move since down, and the fling
                    // flag from the vertical speed.
                    boolean fling = Math.abs(velocityTracker.getYVelocity()) > flingVelocity;
                    if (ev.getY() < downY) {
                        upDownListener.onScrollStart(this, fling);
                    } else {
                        upDownListener.onScrollEnd(this, fling);
                    }
                } else {
                    // Neither a drag nor a vertical gesture, so it is treated as a tap at the
                    // release point.
                    onWallpaperTap((int) x, (int) ev.getY());
                }
                touchState = TOUCH_STATE_REST;
                recycleVelocity();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps, so the pages do not rest between two.
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                touchState = TOUCH_STATE_REST;
                recycleVelocity();
                break;
        }
        // The view takes every event it gets, a plain tap included.
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained lazily on the first event of each gesture.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            // Recycled after each gesture, so the next one obtains a fresh tracker.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
