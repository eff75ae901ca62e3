/*
 * Runs a drag-and-drop gesture over registered drop targets. startDrag snapshots the source view
 * and creates a floating DragView plus a DragObject describing the drag. Touches passed to
 * onInterceptTouch and onTouchEvent move the DragView, track the target under the finger and start
 * paging near the scroll container's edges. On release, drop asks the target to accept and returns
 * the rectangle the DragView settles into, and endDrag tears the drag down. ScrollStepRunnable and
 * EdgeScrollRunnable share handler and scrollState with this class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zenrorio.launcher.drag.DragView;
import com.zenrorio.launcher.view.AbsIconView;

import java.util.ArrayList;

public class DragController {

    /**
     * Values for dragAction; with MODE_HIDE_SOURCE, startDrag sets the source view to GONE.
     */
    public static int MODE_HIDE_SOURCE = 0;
    public static int MODE_SHOW_SOURCE = 1;

    private Context context;
    private InputMethodManager inputMethodManager;
    private Vibrator vibrator;
    private IBinder windowToken;
    /**
     * Width in pixels of the strip at each horizontal edge where holding a drag starts page
     * scrolling.
     */
    private int scrollThreshold;
    /**
     * Last down position in raw screen pixels, clamped to the display; the grab offset is measured
     * from it.
     */
    private int downX;
    private int downY;
    private boolean dragging;
    /**
     * Target under the finger at the last move, used to notice entering and leaving targets.
     */
    private DropTargetView currentDropTarget;
    private Rect hitRect = new Rect();
    /**
     * Screen bounds of the source snapshot; drop falls back to these when a target refuses.
     */
    private Rect dragBounds = new Rect();
    private RectF dragRegion;
    private DragObject dragObject;
    private View dragSourceView;
    Handler handler;
    DragScrollListener scrollListener;
    private ScrollStepRunnable scrollRunnable;
    private View rootView;
    private View scrollContainer;
    private DragListener dragListener;
    /**
     * Reused location buffer; findDropTarget overwrites it with screen or target-relative
     * coordinates.
     */
    private final int[] location = new int[2];
    private DisplayMetrics metrics = new DisplayMetrics();
    private ArrayList<DropTargetView> dropTargets = new ArrayList<DropTargetView>();
    /**
     * 0 when no page scroll is pending, 1 once a ScrollStepRunnable is posted; ScrollStepRunnable
     * sets it back to 0 after scrolling.
     */
    int scrollState;
    EdgeScrollRunnable edgeScrollRunnable;

    public DragController(Context context) {
        scrollState = 0;
        scrollRunnable = new ScrollStepRunnable(this);
        edgeScrollRunnable = new EdgeScrollRunnable(this);
        this.context = context;
        handler = new Handler();
        // Edge strip width: a dimension resource scaled by PaintHelper.scaleY.
        scrollThreshold = (int) (PaintHelper.scaleY * context.getResources().getDimensionPixelSize(2131492924));
        vibrator = ((Vibrator) context.getSystemService("vibrator"));
    }

    /**
     * A drag starts only if the snapshot succeeds. The snapshot is recycled as soon as
     * startDragBitmap returns.
     */
    public void startDrag(View dragView, DropTarget dropTarget, ItemInfo dragInfo, int dragAction) {
        dragSourceView = dragView;
        Bitmap bitmap = getViewBitmap2((AbsIconView) dragView);
        if (bitmap != null) {
            // For example, a 96x96 snapshot at screen (40, 300) gives bounds (40, 300, 136, 396).
            int[] location = this.location;
            dragView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            this.dragBounds.left = left;
            this.dragBounds.top = top;
            this.dragBounds.right = (left + bitmap.getWidth());
            this.dragBounds.bottom = (top + bitmap.getHeight());
            startDragBitmap(bitmap, left, top, 0, 0, bitmap.getWidth(), bitmap.getHeight(), dropTarget, dragInfo, dragAction);
            bitmap.recycle();
            if (dragAction == MODE_HIDE_SOURCE) {
                dragView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Hides the soft keyboard, notifies the listener, and builds the DragObject and its floating
     * DragView. The offsets are the finger's distance from the snapshot's top-left corner. For
     * example, a down at (70, 330) with the snapshot at (40, 300) gives (30, 30). downX and downY
     * come from the last down event seen.
     */
    public void startDragBitmap(Bitmap dragBitmap, int left, int top, int srcLeft, int srcTop, int srcWidth, int srcHeight, DropTarget dropTarget, ItemInfo dragInfo, int dragAction) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);

        if (dragListener != null) {
            dragListener.onDragStart(dropTarget, dragInfo, dragAction);
        }
        int x = this.downX - left;
        int y = this.downY - top;
        this.dragging = true;
        this.dragObject = new DragObject();
        this.dragObject.dropped = false;
        this.dragObject.xOffset = (this.downX - left);
        this.dragObject.yOffset = (this.downY - top);
        this.dragObject.dropTarget = dropTarget;
        this.dragObject.dragInfo = dragInfo;
        this.dragObject.sourceView = dragSourceView;
        dragObject.sourceParent = (ViewGroup) dragSourceView.getParent();
        vibrator.vibrate(35);
        dragObject.dragView = new DragView(context, dragBitmap, x, y, srcLeft, srcTop, srcWidth, srcHeight);
        dragObject.dragView.attachToWindow(this.windowToken, this.downX, this.downY);
    }


    /**
     * Turns a raw touch point into a drag location: subtract the grab offset, then add half the
     * DragView's drag region when one is given. For example, touch (200, 500), offset (30, 30) and
     * a 96x96 region give (218, 518).
     */
    public int[] computeDragLocation(int dragX, int dragY, int offX, int offY, DragView dragView, int[] outLoc) {
        if (outLoc == null) {
            outLoc = new int[2];
        }
        int x = dragX - offX;
        int y = dragY - offY;
        if (dragView != null) {
            outLoc[0] = (x + dragView.getDragRegion().width() / 2);
            outLoc[1] = (y + dragView.getDragRegion().height() / 2);
        } else {
            outLoc[0] = x;
            outLoc[1] = y;
        }
        return outLoc;
    }

    /**
     * Copies the icon's drawing cache into a new bitmap. Pressed state, the cross, the cache flag
     * and the background colour are turned off for the capture. They are restored afterwards,
     * whether the capture succeeds or fails; on success the cross is also locked.
     */
    private Bitmap getViewBitmap2(AbsIconView view) {
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCacheDrawing = view.isShowingCross();
        view.setShowCross(false);
        boolean willNotCacheDrawing1 = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int bgColor = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache drawn with a non-zero background colour would otherwise be reused, so it is
        // discarded first.
        if (bgColor != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("DragController", "failed getViewBitmap(" + view + ")", new RuntimeException());
            view.setWillNotCacheDrawing(willNotCacheDrawing1);
            view.setDrawingCacheBackgroundColor(bgColor);
            view.setShowCross(willNotCacheDrawing);
            return null;
        }

        // Copies the cache so the returned bitmap outlives destroyDrawingCache below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCacheDrawing1);
        view.setDrawingCacheBackgroundColor(bgColor);
        view.setShowCross(willNotCacheDrawing);
        view.setCrossLocked(true);
        return bitmap;
    }

    /**
     * The key event is not read; only the drag state is reported.
     */
    public boolean isDragging(KeyEvent event) {
        return dragging;
    }

    /**
     * Unhighlights the current target and tells the source's DropTarget the drag ended on no view.
     * It then ends the drag with no rectangle, which shows the source again and removes the
     * DragView at once.
     */
    public void cancelDrag() {
        boolean draging = this.dragging;

        if (draging) {
            if (currentDropTarget != null) {
                currentDropTarget.setHighlighted(dragObject, false);
            }
            dragObject.dropped = true;
            if (dragObject.dropTarget != null) {
                dragObject.dropTarget.onDragOver(dragObject, null, false);
            }
        }
        endDrag((Rect) null);
    }

    /**
     * Does nothing unless a drag is running. It stops pending scroll callbacks and notifies the
     * listener. Then it animates the DragView into rect, or, when rect is null, makes the source
     * visible and detaches the DragView.
     */
    private void endDrag(Rect rect) {
        boolean dragging = this.dragging;
        if (dragging) {
            this.dragging = false;
            handler.removeCallbacks(scrollRunnable);
            handler.removeCallbacks(edgeScrollRunnable);
            scrollState = 0;
            if (dragListener != null) {
                dragListener.onDragEnd();
            }
            if (rect != null) {
                if (dragObject.dragView != null) {
                    dragObject.dragView.animateToTarget(this.dragObject, rect);
                }
            } else {
                if (dragSourceView != null) {
                    dragSourceView.setVisibility(View.VISIBLE);
                }
                dragObject.dragView.removeFromWindow();
                dragObject.dragView = null;
            }
        }
    }

    /**
     * Records the down point on ACTION_DOWN and finishes a running drag on UP or CANCEL, then
     * returns whether a drag is running. Coordinates are clamped to the display, so rawX 1085 on a
     * 1080-wide screen becomes 1079.
     */
    public boolean onInterceptTouch(MotionEvent event) {
        Rect useRect = null;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Until this first runs, metrics are all zero and clamp turns any non-negative
            // coordinate into -1.
            updateMetrics();
        }
        int x = clamp((int) event.getRawX(), 0, metrics.widthPixels);
        int y = clamp((int) event.getRawY(), 0, metrics.heightPixels);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                currentDropTarget = null;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Here CANCEL also goes through drop, while onTouchEvent handles CANCEL with
                    // cancelDrag.
                    useRect = drop(x, y);
                }
                endDrag(useRect);
                break;
        }
        return dragging;
    }


    public void setRootView(View rootView) {
        this.rootView = rootView;
    }


    /**
     * Forwards an unhandled directional move to the root view; returns false when no root view is
     * set.
     */
    public boolean onUnhandledMove(View view, int direction) {
        return (rootView != null) && (rootView.dispatchUnhandledMove(view, direction));
    }

    /**
     * While dragging, every event is consumed and true returned; otherwise nothing happens and
     * false is returned.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean onDrag = DragController.this.dragging;
        View mScrollParent = DragController.this.scrollContainer;

        if (onDrag) {
            int x, y;
            int action = event.getAction();
            x = clamp((int) event.getRawX(), 0, metrics.widthPixels);
            y = clamp((int) event.getRawY(), 0, metrics.heightPixels);
            // A pending edge re-check is dropped on each event; checkEdgeScroll sets it again on
            // move.
            handler.removeCallbacks(edgeScrollRunnable);
            switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    downX = x;  //记下按下的坐标
                    downY = y;
                    // A down within scrollThreshold of either side of the scroll container posts a
                    // page scroll after 600 ms, in the direction last stored in scrollRunnable.
                    if (x < scrollThreshold || x > mScrollParent.getWidth() - scrollThreshold) {
                        scrollState = 1;
                        handler.postDelayed(scrollRunnable, 600);
                    } else {
                        scrollState = 0;
                    }
                    break;
                case (MotionEvent.ACTION_MOVE):  /* Execute a drag on ACTION_MOVE */
                    // The DragView follows the unclamped raw position, while target lookup uses
                    // the clamped one.
                    dragObject.dragView.moveTo((int) event.getRawX(), (int) event.getRawY());
                    int[] targetLoc = location;
                    DropTargetView dropTarget = findDropTarget(x, y, targetLoc);

                    dragObject.x = targetLoc[0];
                    dragObject.y = targetLoc[1];
                    // The same target as before gets onDragMove. On a change, the old target is
                    // cleared and unhighlighted and the new one gets onDragExit. Leaving every
                    // target unhighlights the old one.
                    if (dropTarget != null) {
                        if (currentDropTarget == dropTarget) {
                            dropTarget.onDragMove(dragObject);
                        } else {
                            if (currentDropTarget != null) {
                                currentDropTarget.clearHighlighted(dragObject, false);
                                currentDropTarget.setHighlighted(dragObject, false);
                            }
                            dropTarget.onDragExit(dragObject);
                        }
                    } else if (currentDropTarget != null) {
                        currentDropTarget.setHighlighted(dragObject, false);
                    }
                    currentDropTarget = dropTarget;
                    // Inside dragRegion, when one is set, edge scrolling is held off.
                    boolean inDragRegion = false;
                    if (dragRegion != null) {
                        inDragRegion = dragRegion.contains(x, y);
                    }
                    checkEdgeScroll(inDragRegion, x, mScrollParent);
                    break;
                case (MotionEvent.ACTION_UP):  /* Execute a drop on ACTION_UP */
                    // Cancels a pending page scroll before the drop.
                    handler.removeCallbacks(scrollRunnable);
                    Rect dropRect = null;
                    if (dragging) {
                        dropRect = drop(x, y);
                    }
                    endDrag(dropRect);
                    break;
                case (MotionEvent.ACTION_CANCEL):
                    cancelDrag();
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }


    /**
     * Finds the target under (x, y) and stores target-relative coordinates in dragObject. It
     * returns the rectangle for the DragView to settle into: the target's rectangle if it accepts,
     * the source bounds if it refuses, or null when nothing is hit. The source DropTarget learns
     * through onDragOver where the drop landed and whether it was accepted.
     */
    private Rect drop(float x, float y) {

        Rect dropRect = null;
        int[] loc = location;
        DropTargetView dropTarget = findDropTarget((int) x, (int) y, loc);
        dragObject.x = loc[0];
        dragObject.y = loc[1];
        if (dropTarget != null) {
            dropTarget.setHighlighted(dragObject, true);
            boolean acceptDrop = dropTarget.acceptsDrop(dragObject);
            if (acceptDrop) {
                dropTarget.onDragEnter(dragObject);
                dragObject.dropTarget.onDragOver(dragObject, ((View) dropTarget), true);
                dropRect = dropTarget.getDragRect(dragObject, dragBounds);
            } else {
                dragObject.dropTarget.onDragOver(dragObject, ((View) dropTarget), false);
                dropRect = dragBounds;
            }
        } else if (dragObject.dropTarget != null) {
            dragObject.dropTarget.onDragOver(dragObject, null, false);
        }
        return dropRect;
    }

    /**
     * Scans targets from last added to first, so later registrations win where they overlap, and
     * skips invisible Views. The hit rect is shifted from parent to screen coordinates. On a hit,
     * loc becomes the point relative to the target: target at screen (0, 200) and touch (50, 260)
     * give (50, 60). Returns null when no target contains the point.
     */
    private DropTargetView findDropTarget(int x, int y, int[] loc) {
        Rect rect = hitRect;
        ArrayList<DropTargetView> targets = dropTargets;
        for (int i = targets.size() - 1; ; i--) {
            if (i < 0) {
                return null;
            }
            DropTargetView target = targets.get(i);
            if ((!(target instanceof View)) || (((View) target).getVisibility() == View.VISIBLE)) { //is visible
                target.getHitRect(rect);
                target.getLocationOnScreen(loc);
                rect.offset(loc[0] - target.getLeft(), loc[1] - target.getTop());
                if (rect.contains(x, y)) {
                    loc[0] = (x - loc[0]);
                    loc[1] = (y - loc[1]);
                    return target;
                }
            }
        }
    }

    private void updateMetrics() {
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Keeps value within [min, max-1]: with max 1080, 1200 becomes 1079 and -5 becomes 0.
     */
    private static int clamp(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value >= max) {
            value = max - 1;
        }
        return value;
    }

    public void setScrollListener(DragScrollListener dragListener) {
        this.scrollListener = dragListener;
    }

    public void setWindowToken(IBinder windowToken) {
        this.windowToken = windowToken;
    }

    public void addDropTarget(DropTargetView dropTarget) {
        dropTargets.add(dropTarget);
    }

    public void removeDropTarget(DropTargetView dropTarget) {
        dropTargets.remove(dropTarget);
    }

    public void setScrollParent(View container) {
        this.scrollContainer = container;
    }

    /**
     * Runs on each drag move and again from EdgeScrollRunnable. Outside dragRegion, a finger in
     * the left strip schedules a left scroll (direction 0) after 600 ms, and one in the right
     * strip a right scroll (direction 1). This happens only while scrollState is 0, so one step is
     * pending at a time. Leaving the strips cancels a pending step. The arguments are then saved
     * in edgeScrollRunnable for the next re-check.
     */
    void checkEdgeScroll(boolean inside, int touchX, View view2) {
        int scrollThreshold = this.scrollThreshold;
        if ((!inside) && (touchX < scrollThreshold)) {
            if (scrollState == 0) {
                scrollState = 1;
                scrollRunnable.setDirection(0);
                handler.postDelayed(scrollRunnable, 600);
            }
        } else if ((!inside) && (touchX > view2.getWidth() - scrollThreshold)) {
            if (scrollState == 0) {
                scrollState = 1;
                scrollRunnable.setDirection(1);
                handler.postDelayed(scrollRunnable, 600);
            }
        } else if (scrollState == 1) {
            scrollState = 0;
            scrollRunnable.setDirection(1);
            handler.removeCallbacks(scrollRunnable);
        }
        edgeScrollRunnable.setPending(inside, touchX, view2);
    }
}
