/*
 * A floating window that shows an enlarged copy of a dragged item's bitmap and follows the
 * pointer. The constructor crops the item region from the source bitmap and widens it by 17 px.
 * attachToWindow adds it as a sub-panel window and scales it in, and moveTo repositions the
 * window. animateToTarget either removes it at once or runs a FadeAnimator, whose onFrame
 * callbacks slide and shrink it into the target rect; onEnd then removes the window. During the in
 * and out animations, onDraw computes the scale through updateAnimation.
 */
package com.zenrorio.launcher.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import unnamed.DragObject;
import unnamed.FadeAnimator;
import unnamed.FadeListener;

public class DragView extends View implements FadeListener {
	/**
	 * Length in ms of the in and out scale animations; the drop animation uses this plus 95,
	 * giving 205 ms.
	 */
	private static final int ANIMATION_DURATION = 110;
	private static final int STATE_IDLE = 0;
	private static final int STATE_ANIMATE_IN = 1;
	private static final int STATE_ANIMATE_OUT = 2;
	private static final int STATE_DRAG_OUT = 3;
	/**
	 * Added to the touch-region origin to position the window; it is about half the 17 px the
	 * bitmap grows in width.
	 */
	private static final int SNAP_SCALE_INIT = 8;

	private float targetScale;
	private int state;
	private long animStartTime;
	private Paint paint;
	private Bitmap bitmap;
	private Rect sourceRect;
	private int sourceWidth;
	private Rect dragRegion = null;
	/**
	 * Draw scale relative to the enlarged bitmap: 1/targetScale draws at the original size and 1
	 * draws at the full enlarged size.
	 */
	private float scale = 1.0f;
	private int offsetX;
	private int offsetY;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	FadeAnimator animator;
	private DragObject source;

	public DragView(Context context, Bitmap bitmap, int regionLeft,
			int regionTop, int x, int y, int w, int h) {
		super(context);
		state = STATE_IDLE;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		animator = new FadeAnimator(true, ANIMATION_DURATION, this);
		Matrix scaleMatrix = new Matrix();
		// For w = 100, targetScale is 1.17, so the copy is 117 px wide and its height is scaled by
		// the same factor.
		targetScale = (17.0f + w) / w;
		scaleMatrix.setScale(targetScale, targetScale);
		this.bitmap = Bitmap.createBitmap(bitmap, x, y, w, h,
				scaleMatrix, true);
		// The drag region keeps the unscaled crop size, so getDragWidth returns w, not the
		// enlarged width.
		setDragRegion(new Rect(0, 0, w, h));
		offsetX = regionLeft + SNAP_SCALE_INIT;
		offsetY = regionTop + SNAP_SCALE_INIT;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The window is sized to the enlarged bitmap so that scale 1 fits.
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean anim = updateAnimation();
		if (scale < 0.999f) {
			float width = bitmap.getWidth();
			// Shifts by half the lost width to keep the image centred, and uses the same offset on
			// both axes. For example, width 117 at scale 1/1.17 shifts by 8.5.
			float height = (width - width * scale) / 2;
			canvas.translate(height, height);
			canvas.scale(scale, scale);
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// Invalidating while an animation runs is what schedules the next frame.
		if (anim)
			invalidate();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The bitmap is recycled on detach, so the view cannot be drawn again after removal.
		bitmap.recycle();
	}

	@Override
	public void onFrame(float progress, float rawValue) {
		if (state == STATE_DRAG_OUT) {
			// Positions the window at the target corner plus progress times its current distance
			// from it. Because moveTo updates layoutParams, each frame measures from the previous
			// frame's position; at progress 0 the window sits on the target.
			int i = (int) ((layoutParams.x - sourceRect.left) * progress);
			int j = (int) ((layoutParams.y - sourceRect.top) * progress);
			moveTo(i + sourceRect.left + offsetX, j + sourceRect.top + offsetY);
			// For a target less than half the drag width, the scale runs from
			// sourceWidth/dragWidth at progress 0 to 1 at progress 1 (for example, 40/100 gives
			// 0.4). Otherwise it runs from 1/targetScale to 1.
			if (sourceWidth * 2 < getDragWidth()) {
				float screenScale = (float) sourceWidth / getDragWidth();
				scale = screenScale + progress * (1.0F - screenScale);
			} else {
				scale = (1.0F + (targetScale - 1.0F) * progress) / targetScale;
			}
			invalidate();
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		if (state == STATE_DRAG_OUT) {
			// Only the wide-target case makes the source view visible here; the state returns to
			// idle in either case.
			if (sourceWidth * 2 >= getDragWidth()) {
				source.sourceView.setVisibility(View.VISIBLE);
			}
			windowManager.removeView(this);
			source = null;
		}
		state = STATE_IDLE;
	}

	@Override
	public void onCancel() {
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
		invalidate();
	}

	public void attachToWindow(IBinder windowToken, int x, int y) {
		// The window is placed at the pointer minus the offsets, sized to wrap its content, and
		// tied to the given window token.
		WindowManager.LayoutParams l = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT, x - offsetX, y - offsetY, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, 768, PixelFormat.TRANSLUCENT);
		l.gravity = Gravity.LEFT | Gravity.TOP;
		l.token = windowToken;
		l.setTitle("DragView");
		layoutParams = l;
		windowManager.addView(this, l);
		// Starts drawing at the original size so that animateIn can grow it to full scale.
		scale = 1.0F / targetScale;
		animateIn();
	}

	public void animateIn() {
		// The guard keeps a repeated call from restarting the animation clock.
		if (state != STATE_ANIMATE_IN) {
			state = STATE_ANIMATE_IN;
			animStartTime = AnimationUtils.currentAnimationTimeMillis();
			invalidate();
		}
	}

	public void animateOut() {
		if (state != STATE_ANIMATE_OUT) {
			state = STATE_ANIMATE_OUT;
			animStartTime = AnimationUtils.currentAnimationTimeMillis();
			invalidate();
		}
	}

	/**
	 * Returns true while an in or out animation is running. For example, at 55 of 110 ms with
	 * targetScale 1.17, progress is 0.5 and scale is 1.085/1.17, about 0.93. Once time runs out,
	 * it sets the final scale and returns false.
	 */
	private boolean updateAnimation() {

		if (state == STATE_ANIMATE_IN || state == STATE_ANIMATE_OUT) {
			int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - animStartTime);
			if (elapsed < ANIMATION_DURATION) {
				float progress = (float) elapsed / ANIMATION_DURATION;
				if (state == STATE_ANIMATE_OUT)
					progress = 1.0f - progress;
				scale = (1.0f + (targetScale - 1.0f) * progress)
						/ targetScale;
				return true;
			} else {
				scale = state == STATE_ANIMATE_OUT ? 1.0f / targetScale : 1.0f;
			}
		}
		return false;
	}

	public void moveTo(int x, int y) {
		// Takes pointer coordinates and subtracts the same offsets that attachToWindow used.
		layoutParams.x = x - offsetX;
		layoutParams.y = y - offsetY;
		windowManager.updateViewLayout(this, layoutParams);
	}
	
	public void removeFromWindow() {
        windowManager.removeView(this);
    }

	public void animateToTarget(DragObject info, Rect target) {
		if (target != null) {
			sourceRect = target;
			source = info;
			sourceWidth = sourceRect.right - sourceRect.left;
			// If the window is within 17 px of the target on both axes and the widths match, the
			// drag view is removed at once without animating.
			if (Math.abs(sourceRect.left - layoutParams.x) < 17
					&& Math.abs(sourceRect.top - layoutParams.y) < 17
					&& getDragWidth() == sourceWidth) {
				source.sourceView.setVisibility(View.VISIBLE);
				windowManager.removeView(this);
				source = null;
			} else {
				// This mutates the caller's Rect in place. A narrow target is offset by half the
				// size difference to centre on it, and sourceWidth is also used for the vertical
				// offset; otherwise the target is shifted by 8 px.
				if (sourceWidth * 2 < getDragWidth()) {
					sourceRect.left = sourceRect.left
							- (getWidth() - sourceWidth) / 2;
					sourceRect.top = sourceRect.top
							- (getHeight() - sourceWidth) / 2;
				} else {
					sourceRect.left = sourceRect.left - SNAP_SCALE_INIT;
					sourceRect.top = sourceRect.top - SNAP_SCALE_INIT;
				}
				state = STATE_DRAG_OUT;
				animator.setDuration(ANIMATION_DURATION + 95);
				animator.animateTo(false);
			}
		}
	}

	public void setDragRegion(Rect r) {
		dragRegion = r;
	}

	public Rect getDragRegion() {
		return dragRegion;
	}

	public int getDragWidth() {
		return dragRegion.width();
	}

	public int getDragHeight() {
		return dragRegion.height();
	}
}
