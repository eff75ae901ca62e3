package com.zenrorio.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.DragController;

/**
 * A ViewGroup that coordinates dragging across its descendants.
 *
 * <p> Key, touch and unhandled move events are handed to the {@link DragController}
 * set through {@link #setDragController(DragController)}.
 *
 * @see DragController
 */
public class DragLayer extends FrameLayout {
	DragController dragController;
	PowerManager powerManager = null;

	/**
	 * Used to create a new DragLayer from XML.
	 *
	 * @param context
	 *            The application's context.
	 * @param attrs
	 *            The attributes set.
	 */
	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);

		powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
	}

	/**
	 * Let the DragController dispatch key events to views in the DragLayer before passing the key
	 * events on to descendants.
	 *
	 * @see android.view.ViewGroup#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (dragController.isDragging(event))
			return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragController.onInterceptTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return dragController.onTouchEvent(ev);

	}

	/**
	 * Sets the controller that receives this layer's key, touch and unhandled move events.
	 */
	public void setDragController(DragController dragController) {
		this.dragController = dragController;
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		return dragController.onUnhandledMove(focused, direction);
	}

	private Canvas snapshotCanvas = new Canvas();

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return (ignoredViews != null && ignoredViews.contains(child)) ? true : super.drawChild(
				canvas, child, drawingTime);
	}

	private List<View> ignoredViews = null;

	public void setIgnoreViews(List<View> views) {
		ignoredViews = views;
	}

	private WeakReference<Bitmap> cachedBitmap = null;

	public Bitmap getSnapshot() {
		try {
			// createBitmap throws when the layer has no width or no height yet.
			if (cachedBitmap == null || !BitmapUtils.isUsable(cachedBitmap.get())) {
				final Bitmap bitmap = Bitmap.createBitmap(getWidth(),
						getHeight(), Bitmap.Config.RGB_565);
				cachedBitmap = new WeakReference<Bitmap>(bitmap);
			}

			if (!BitmapUtils.isUsable(cachedBitmap.get())) {
				return null;
			}

			if (snapshotCanvas == null) {
				snapshotCanvas = new Canvas(cachedBitmap.get());
			} else {
				snapshotCanvas.setBitmap(cachedBitmap.get());
			}

			snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			draw(snapshotCanvas);
		} catch (Throwable t) {
			return null;
		}
		return cachedBitmap.get();
	}

	long lastEventTime = 0;
}
