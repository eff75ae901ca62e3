/*
 * Draws the folder icon bitmap scaled about the centre of an icon view's icon bounds, and animates
 * the scale during drag-over. A state change in setAnimating, reached through the static wrapper,
 * sets bit 8 of the icon's stateFlags and its highlight, refills the weakly held bitmap if needed,
 * resets the Transformation and fetches a new ScaleFactorAnimation. drawScaledIcon then samples
 * that animation on each frame against the container's drawing time and reads the scale from the
 * transformation's alpha. It keeps invalidating the container until the animation ends. Bit 8 and
 * the highlight are cleared when false is requested while already false, or when a non-drag
 * animation finishes drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.animation.Transformation;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.animation.ScaleFactorAnimation;
import com.zenrorio.launcher.view.AbsIconView;

import java.lang.ref.WeakReference;

//文件夹中图标拖放绘制
public class ScaleIconDrawer {

	final AbsIconView iconView;

	private AbsIconView containerView = null;

	private boolean animating = false;

	/**
	 * Held weakly so the cache's bitmap is not kept alive from here. setAnimating fetches it again
	 * when the reference was cleared or the bitmap is no longer usable.
	 */
	private WeakReference<Bitmap> cachedBitmap = null;

	private Transformation transformation = null;

	private ScaleFactorAnimation scaleAnimation = null;


	public ScaleIconDrawer(AbsIconView iconView,AbsIconView containerView) {
		this.iconView = iconView;
		this.containerView = containerView;
	}

	/**
	 * 切换拖拽状态
	 */
	public static void setAnimating( ScaleIconDrawer views, boolean animating) {
		views.setAnimating(animating);
	}

	/**
	 * 进入拖拽状态
	 */
	private void setAnimating(boolean animating) {
		// A repeated call changes nothing, except that a repeated false drops bit 8 and the
		// highlight at once, without any animation.
		if (animating == this.animating) {
			if (!animating) {
				iconView.stateFlags &= ~8;
				iconView.setHighlighted(false);
			}
		} else {
			// Runs on any state change, including a change to false, so leaving drag state also
			// sets the highlight and bit 8 until drawScaledIcon ends that animation.
			iconView.setHighlighted(true);
			iconView.stateFlags |=  8;
			this.animating = animating;
			if (cachedBitmap == null || !BitmapUtils.isUsable(cachedBitmap.get())) {
				IconCache iconCache = LauncherApp.getCache(iconView.bigIcon);
				Bitmap bitmap = iconCache.getFolderIcon().getBitmap();
				cachedBitmap = new WeakReference<Bitmap>(bitmap);
			}
			if (transformation == null) {
				transformation = new Transformation();
			} else {
				transformation.clear();
			}
			scaleAnimation = iconView.getScaleAnimation(animating);
			// Requests a redraw of the container, whose drawing time is the clock the new
			// animation is sampled against.
			containerView.invalidate();
		}
	}

	
	public void drawScaledIcon(Canvas canvas) {
		// With no animation the scale stays 0, so the bitmap is drawn collapsed to a point.
		float finalScale = 0;
		float scaleFactor = 0;
		int alpha = 0;
		Bitmap bitmap;
		float x, y;

		x = iconView.iconBounds.centerX();
		y = iconView.iconBounds.centerY();

		boolean hasMore = false;
		if (scaleAnimation != null) {
			// getTransformation reports whether frames remain. ScaleFactorAnimation carries the
			// scale in the alpha value, which is why it can exceed 1.
			hasMore = scaleAnimation.getTransformation(containerView.getDrawingTime(), transformation);
			scaleFactor = transformation.getAlpha();
		}

		finalScale = scaleFactor;
		alpha = 255;
		PaintHelper.strokePaint.setAlpha(alpha);
		canvas.setDrawFilter(PaintHelper.drawFilter);

		// Only outside drag state does the stroke alpha depend on the scale. At or below 1 it is 0
		// for a locked icon and 255 otherwise. Above 1 a locked icon gets 255, and other icons get
		// 255 times the factor clamped to 1.
		if (!animating) {
			if (finalScale <= 1) {
				int alphaMask = iconView.locked ? 0 : 255;
				PaintHelper.strokePaint.setAlpha(alphaMask);
				iconView.setHighlighted(false);
			} else {
				scaleFactor = (scaleFactor > 1 ? 1 : scaleFactor);
				alpha = (int) (255 * scaleFactor);
				int alphaMask = iconView.locked ? 255 : alpha;
				PaintHelper.strokePaint.setAlpha(alphaMask);
			}
		}

		canvas.save();
		canvas.scale(finalScale, finalScale, x, y);

		// The weak reference is filled only in setAnimating, so that call must come before the
		// first draw.
		bitmap = cachedBitmap.get();
		// Half the bitmap size is subtracted so the bitmap's centre sits on the icon centre, which
		// is also the scale pivot.
		canvas.drawBitmap(bitmap, x - bitmap.getWidth()/2.0f, y - bitmap.getHeight()/2.0f,PaintHelper.strokePaint);

		canvas.restore();

		// While frames remain, each draw schedules the next one. When a non-drag animation
		// completes, the drag marks are removed.
		if (hasMore) {
			containerView.invalidate();
		} else if (!animating) {
			iconView.stateFlags &= ~8;
			iconView.setHighlighted(false);
		}
	}


}
