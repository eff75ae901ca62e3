/*
 * Draws a launcher icon with a background and frame behind it, a state overlay, an optional delete
 * cross and a count, new or dot badge. onDraw computes iconBounds and badgeBounds, then lays out
 * the cross and the badge anchors that drawCount and drawBadge read. That layout is cached in
 * static TempGeometry fields shared by every instance, with one slot for desktop icons and one for
 * drawer icons, and each constructor resets it. Presses on the cross hit rect are intercepted and
 * end in onCrossClicked, which removes a desktop item or uninstalls the app.
 */
package com.zenrorio.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.animation.ScaleFactorAnimation;
import com.zenrorio.launcher.free.R;

import java.lang.ref.SoftReference;

import unnamed.BitmapUtils;
import unnamed.DesktopItemInfo;
import unnamed.FastBitmapDrawable;
import unnamed.IconBitmaps;
import unnamed.ItemDatabase;
import unnamed.ItemInfo;
import unnamed.ItemInfoHelper;
import unnamed.PackageUtil;
import unnamed.PaintHelper;
import unnamed.Refreshable;
import unnamed.ScaleIconDrawer;
import unnamed.TempGeometry;
import unnamed.Utils;

public class AbsIconView extends BubbleTextView {
	public AbsIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public AbsIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AbsIconView(Context context) {
		super(context);
		initView();
	}

	private Refreshable animationEndListener;
	/**
	 * Bit flags: 2 marks iconBounds as computed, 4 highlighted, 8 draw the scaled icon, 16 showing
	 * the delete cross.
	 */
	public int stateFlags = 0;
	public Rect iconBounds = new Rect();
	public boolean bigIcon;

	public void setAnimationEndListener(Refreshable r) {
		animationEndListener = r;
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (animationEndListener != null) {
			animationEndListener.onRefresh();
		}
	}

	/**
	 * Clearing the shared rects to width 0 makes the next updateCrossBounds call on any view
	 * recompute the cached cross positions instead of reusing them.
	 */
	private void initView() {
		TempGeometry.tempRect.setEmpty();
		TempGeometry.tempFloatPair[0] = 0;
		TempGeometry.tempFloatPair[1] = 0;

		TempGeometry.tempIntPair[0] = 0;
		TempGeometry.tempIntPair[1] = 0;
		TempGeometry.tempRect2.setEmpty();

		TempGeometry.tempFloatPair2[0] = 0;
		TempGeometry.tempFloatPair2[1] = 0;

		// minBadgeSize is the floor for both the width and the height of a count badge in
		// drawCount.
		minBadgeSize = Utils.dpToPx(mContext, 24);
		crossDrawable = new ScaleIconDrawer(this,this);
		iconGap = Utils.dpToPx(mContext, 3);
		
		PaintHelper.initTitlePaint(mContext);
	}

	public void setBigIcon(boolean b) {
		bigIcon = b;
	}

	public void setBadgeCount(int n) {
		PaintHelper.initTitlePaint(mContext);
		badgeCount = n;
		invalidate();
	}

	public float getContentOffsetY() {
		return (float) getExtraHeight() + getCompoundPaddingTop()
				- getPaddingTop();
	}

	/**
	 * Bit 2 is only set once the view has a width, so a draw before layout is computed again
	 * later. Example: width 100, no padding and a 60px icon give iconLeft (100-60)/2 = 20.
	 */
	protected final void updateIconBounds() {
		if ((this.stateFlags & 2) == 0) {
			Drawable icon = getCompoundDrawables()[1];
			if (icon == null) {
				return;
			}
			int bmpHeight = icon.getIntrinsicHeight();
			final int bmpWidth = icon.getIntrinsicWidth();
			iconLeft = (getWidth() - getCompoundPaddingLeft()
					- getCompoundPaddingRight() - bmpWidth - getPaddingLeft() - getPaddingRight())
					/ 2 + getCompoundPaddingLeft() + getPaddingLeft();
			iconBounds.left = iconLeft + mScrollX;
			iconBounds.top = mPaddingTop + mScrollY;
			iconBounds.right = iconBounds.left + bmpWidth;
			iconBounds.bottom = iconBounds.top + bmpHeight;
			
			// Centers IconBitmaps.outerBounds on the icon: with the icon spanning 20 to 80 and an
			// outer width of 80, x is (20+80-80)/2 = 10.
			float x = (iconBounds.left + iconBounds.right - IconBitmaps.outerBounds
					.width()) / 2f;
			float y = (iconBounds.top + iconBounds.bottom - IconBitmaps.outerBounds
					.height()) / 2f;
			badgeBounds.set((int) x, (int) y,
					(int) (x + IconBitmaps.outerBounds.width()),
					(int) (y + IconBitmaps.outerBounds.height()));
			

			if (getWidth() != 0) {
				this.stateFlags |= 2;
			}
		}
	}

	public void setHighlighted(boolean z) {
		if (z) {
			stateFlags |= 4;
		} else {
			stateFlags &= -5;
		}
		invalidate();
	}

	public boolean isShowingCross() {
		return (stateFlags & 16) != 0;
	}

	/**
	 * While unlocked, the cross lock state follows show. Locked views and system items never show
	 * the cross: bit 16 is cleared and the hit rect dropped, so touches cannot reach
	 * onCrossClicked.
	 */
	public void setShowCross(boolean show) {
		if (!locked) {
			setCrossLocked(show);
		}
		if (show != isShowingCross()) {
			// The tag is cast to DesktopItemInfo here, so the view needs that tag whenever the
			// cross state changes.
			if (locked||((DesktopItemInfo) getTag()).isSystem()) {
				stateFlags &= -17;
				crossHitRect = null;
			} else {
				if (show) {
					stateFlags |= 16;
				} else {
					stateFlags &= -17;
				}
				invalidate();
			}
		}
	}

	/**
	 * A locked view keeps crossDisabled false, so onTouchEvent does not intercept its touches for
	 * that reason.
	 */
	public void setCrossLocked(boolean b) {
		if (locked) {
			this.crossDisabled = false;
		} else {
			this.crossDisabled = b;
		}
	}

	public void setShowNew(boolean z) {
		if (this.showNew != z) {
			showNew = z;
			PaintHelper.initTitlePaint(mContext);
			invalidate();
		}
	}

	public void setShowDot(boolean z) {
		if (this.showDot != z) {
			showDot = z;
			PaintHelper.initTitlePaint(mContext);
			invalidate();
		}
	}

	public void setIconScaling(boolean z) {
		ScaleIconDrawer.setAnimating(crossDrawable, z);
	}

	@Override
	public void onDraw(Canvas canvas) {
		updateIconBounds();
		// The background, frame, normal and focused bitmaps are fetched once from the cache for
		// this icon size and kept for later draws.
		if (iconBitmap == null) {
			iconBitmap = LauncherApp.getCache(bigIcon).getBackgroundBitmap();
		} 
		if(frameBitmap == null){
			Drawable frame = LauncherApp.getCache(bigIcon).getPressedBackground();
			if(frame instanceof BitmapDrawable){
				frameBitmap = ((BitmapDrawable) frame).getBitmap();
			}
		}
		
		if(normalBitmap == null){
			BitmapDrawable normal = (BitmapDrawable) LauncherApp.getCache(bigIcon).getNormalBackground();
			if(normal!=null){
				normalBitmap = normal.getBitmap();
			}
		}
		
		if(selectedBitmap == null){
			BitmapDrawable selected = (BitmapDrawable) LauncherApp.getCache(bigIcon).getFocusedBackground();
			if(selected!=null){
				selectedBitmap = selected.getBitmap();
			}
		}
		
		// The background and frame go into badgeBounds before the icon is drawn, so they sit
		// behind it.
		if (BitmapUtils.isUsable(iconBitmap)) {
			 canvas.drawBitmap(iconBitmap, null, badgeBounds, PaintHelper.bitmapPaint);
		      if (BitmapUtils.isUsable(frameBitmap)) {
		        canvas.drawBitmap(frameBitmap, null, badgeBounds, PaintHelper.bitmapPaint);
		      }
		}

		if ((stateFlags & 8) != 0) {
			crossDrawable.drawScaledIcon(canvas);
		}
		// Highlighted mode draws only the icon drawable at iconBounds, skipping the text,
		// overlays, cross and badges; drawOverlay can replace the icon draw.
		if ((stateFlags & 4) != 0) {
			Drawable icon = getCompoundDrawables()[1];
			if (icon == null) {
				return;
			}
			canvas.translate(iconBounds.left, iconBounds.top);
			if (!drawOverlay(canvas)) {
				icon.draw(canvas);
			}
			canvas.translate(-iconBounds.left, -iconBounds.top);
		} else {
			super.onDraw(canvas);
	    	
    		// Items already added to the desktop get the focused overlay and others the normal
    		// one, both drawn over the icon in badgeBounds.
    		if(BitmapUtils.isUsable(iconBitmap)){
    			Object tag = getTag();
    			boolean isSelected = false;
				if (tag instanceof DesktopItemInfo) {
					isSelected = ((DesktopItemInfo) tag).addToDesktop;
				}
    			if(isSelected){
    				if(BitmapUtils.isUsable(selectedBitmap)){
    					canvas.drawBitmap(selectedBitmap, null, badgeBounds,
    						PaintHelper.bitmapPaint);
    				}
    			}else{
    				if(BitmapUtils.isUsable(normalBitmap)){
    					canvas.drawBitmap(normalBitmap, null, badgeBounds, PaintHelper.bitmapPaint);
    				}
    			}
    		}
			if ((stateFlags & 16) != 0) {
				updateCrossBounds();
				Bitmap bmp = LauncherApp.getCache(bigIcon).getCrossBitmap();
				canvas.drawBitmap(bmp, null, measuredBounds, PaintHelper.bitmapPaint);
			} else {
				crossHitRect = null;
			}
			// Runs even without the cross, because it also sets the badge anchors that drawCount
			// and drawBadge read.
			updateCrossBounds();
			if (badgeCount > 0 || showNew) {
				drawCount(canvas);
			} else if (showDot) {
				drawBadge(canvas);
			}
		}
	}

	// Computes where the delete cross sits and caches it in the shared TempGeometry state.
	private final void updateCrossBounds() {
		Bitmap cross = LauncherApp.getCache(bigIcon).getCrossBitmap();
		final float crossWidth = cross.getWidth() * PaintHelper.scaleY;
		final float crossHeight = cross.getHeight() * PaintHelper.scaleY;

		// Home icons reuse the first computed cross rect from TempGeometry.tempRect, so all
		// home icons share one cross position.
		if (((ItemInfo) getTag()).isOnDesktop()) {
			if (TempGeometry.tempRect.width() != 0) {
				measuredBounds.set(TempGeometry.tempRect);
				if (null != TempGeometry.tempRect) {
					// tempIntPair holds the cross offset from the scroll origin, so the hit rect
					// is in the same local coordinates as touch events.
					if ((stateFlags & 16) != 0) {
						crossHitRect = new Rect(TempGeometry.tempIntPair[0],
								TempGeometry.tempIntPair[1],
								TempGeometry.tempRect.width() + TempGeometry.tempIntPair[0],
								TempGeometry.tempRect.height() + TempGeometry.tempIntPair[1]);
					}
				}
				return;
			}
			float x, y;
			float[] xyPair = new float[2];
			// Finds the first opaque pixels on the icon's top-left and top-right diagonals; the
			// cross is centered on the top-left one.
			findEdges(
					((FastBitmapDrawable) getCompoundDrawables()[1]).getBitmap(),
					xyPair, TempGeometry.tempFloatPair);

			float dy = xyPair[1] + (mScrollY + iconBounds.top) - crossHeight / 2f;
			float dx = xyPair[0] + iconBounds.left - crossWidth / 2f;
			// Keeps the cross from starting left of or above the scroll origin, and in that case
			// stores an offset of 0.
			if (dx < mScrollX) {
				dx = mScrollX;
				TempGeometry.tempIntPair[0] = 0;
			} else {
				TempGeometry.tempIntPair[0] = (int) (dx - mScrollX);
			}
			if (dy < mScrollY) {
				dy = mScrollY;
				TempGeometry.tempIntPair[1] = 0;
			} else {
				TempGeometry.tempIntPair[1] = (int) (dy - mScrollY);
			}

			// tempFloatPair is the top-right opaque point in view coordinates. It is the badge
			// anchor for home icons.
			TempGeometry.tempFloatPair[0] = TempGeometry.tempFloatPair[0]
					+ iconBounds.left;
			TempGeometry.tempFloatPair[1] = TempGeometry.tempFloatPair[1]
					+ iconBounds.top;

			x = dx;
			y = dy;
			dx = dx - mScrollX;

			// Pushes a clamped cross inward by a 1.3dp margin. Example with dx 0, y 5 and b 2: y
			// becomes 7 and x sits 2px right of the scroll origin.
			float b = Utils.dpToPx(mContext, 1.3f);
			if (dx * y <= 0) {
				if (dx <= 0 && y > 0) {
					y += Math.abs(dx) + b;
					x = mScrollX + b;
				} else {
					x = Math.abs(dx) + b + mScrollX;
					y = mScrollY + b;
				}
			} else if (dx < 0) {
				float delta = Math.max(Math.abs(y), Math.abs(dx));
				delta = delta + b;
				x = x + delta;
				y = y + delta;
			}

			// The result is cached in tempRect, so later desktop icons take the early return
			// above.
			TempGeometry.tempRect.set((int) x, (int) y, (int) (x + crossWidth),
					(int) (y + crossHeight));
			measuredBounds.set(TempGeometry.tempRect);
			if (null != TempGeometry.tempRect && isShowingCross()) {
				crossHitRect = new Rect(TempGeometry.tempIntPair[0],
						TempGeometry.tempIntPair[1],
						TempGeometry.tempRect.width() + TempGeometry.tempIntPair[0],
						TempGeometry.tempRect.height() + TempGeometry.tempIntPair[1]);
			}

		} else {
			float x, y;
			// Drawer icons place the cross at the top-left, inset by iconGap. The rect is
			// cached in tempRect2 on first use.
			float dx = iconBounds.left - crossWidth / 2 + iconGap;
			float dy = iconBounds.top;
			if (TempGeometry.tempRect2.width() == 0) {
				// The cross is centered vertically on the icon's top edge; if it would start left
				// of or above the scroll origin, it moves to 0.8dp right of or 0.1dp below it.
				float[] crossCircleRect = { dx, dy - crossHeight / 2 };

				if (crossCircleRect[0] < mScrollX) {
					crossCircleRect[0] = mScrollX + Utils.dpToPx(mContext, 0.8f);
				}
				if (crossCircleRect[1] < mScrollY) {
					crossCircleRect[1] = mScrollY + Utils.dpToPx(mContext, 0.1f);
				}
				x = crossCircleRect[0];
				y = crossCircleRect[1];

				TempGeometry.tempRect2.set((int) x, (int) y, (int) (x + crossWidth),
						(int) (y + crossHeight));
			}
			// tempFloatPair2 is the badge anchor for drawer icons.
			TempGeometry.tempFloatPair2[0] = dx + iconBounds.width() + crossWidth
					/ 2 - iconGap;
			TempGeometry.tempFloatPair2[1] = dy;
			measuredBounds.set(TempGeometry.tempRect2);
			if ((stateFlags & 16) != 0) {
				crossHitRect = new Rect(0, 0, TempGeometry.tempRect2.width(),
						TempGeometry.tempRect2.height());
			}
		}
	}

	/**
	 * Centers the dot horizontally on the anchor set by updateCrossBounds, shifted 2dp left, with
	 * 10% of its scaled height above the anchor and 90% below.
	 */
	public final void drawBadge(Canvas canvas) {
		if (this.badgeCount > 0 || this.showNew || this.showDot) {
			float x = 0f, y = 0f;
			if (((ItemInfo) getTag()).isOnDesktop()) {
				x = TempGeometry.tempFloatPair[0];
				y = TempGeometry.tempFloatPair[1];
			} else {
				x = TempGeometry.tempFloatPair2[0];
				y = TempGeometry.tempFloatPair2[1];

			}
			Bitmap bitmap = LauncherApp.getCache(false).getDotDrawable().getBitmap();

			float w = bitmap.getWidth() / 2f * PaintHelper.scaleY;
			float h1 = bitmap.getHeight() * PaintHelper.scaleY;

			canvas.drawBitmap(bitmap, null,
					new Rect(
							(int) (x - w + Utils.dpToPx(mContext, -2)),
							(int) (y - h1 * 0.1),
							(int) (x + w + Utils.dpToPx(mContext, -2)),
							(int) (y + h1 * 0.9)), PaintHelper.badgePaint);
		}
	}

	/**
	 * Sizes a pill around the count text, or around the new-app label when the count is 0.
	 * Example: text top -20, bottom 0, width 10 and minBadgeSize 24 give newHeight 24, side
	 * padding newX (24-20)/2 = 2, newWidth 14 and a final width of 24.
	 */
	private final void drawCount(Canvas canvas) {
		if (this.badgeCount > 0 || this.showNew) {
			String count = String.valueOf(this.badgeCount);
			if (this.badgeCount == 0 && this.showNew) {
				count = getContext().getString(R.string.new_app_sign);
			}
			if (this.textBounds == null) {
				this.textBounds = new Rect();
			}
			PaintHelper.titlePaint.getTextBounds(count, 0, count.length(), this.textBounds);
			Drawable drawable = LauncherApp.getCache(bigIcon).getCountBackground();
			int y2 = this.textBounds.top;
			int oldHeight = this.textBounds.bottom - this.textBounds.top;
			int newHeight = Math.max(oldHeight, this.minBadgeSize);
			float newX = ((float) (newHeight - this.textBounds.bottom + this.textBounds.top)) / 2.0f;
			int newWidth = (int) (((float) (this.textBounds.right - this.textBounds.left)) + (2.0f * newX));
			int w = Math.max(newWidth, this.minBadgeSize);

			float x = 0f, y = 0f;
			// The badge is centered on the anchor, then pulled left to stay 1dp inside the right
			// edge and down to stay 0.4dp below the top.
			if (((ItemInfo) getTag()).isOnDesktop()) {
				x = TempGeometry.tempFloatPair[0] - 0.5f * w;
				y = TempGeometry.tempFloatPair[1] - 0.5f * newHeight;
			} else {
				x = TempGeometry.tempFloatPair2[0] - 0.5f * w;
				y = TempGeometry.tempFloatPair2[1] - 0.5f * newHeight;
			}
			if (x + w > getWidth() + getScrollX()) {
				x = getWidth() + getScrollX() - w - Utils.dpToPx(mContext, 1);
			}

			if (y < getScrollY()) {
				y = getScrollY() + Utils.dpToPx(mContext, 0.4f);
			}

			// textBounds is reused to save the cached drawable's bounds, which are put back after
			// drawing so the drawable keeps its previous bounds.
			this.textBounds.set(drawable.getBounds());
			drawable.setBounds((int) x, (int) y, (int) ((float) w + x), (int) ((float) newHeight + y));
			drawable.draw(canvas);
			drawable.setBounds(this.textBounds);
			// The baseline is the pill top plus the padding minus the text's negative top, which
			// puts the glyphs inside the pill.
			canvas.drawText(count, x + ((float) (w / 2)) - Utils.dpToPxFloat(mContext, 0.07f), y
					+ newX - ((float) y2) - Utils.dpToPxFloat(mContext, 0.5f), PaintHelper.titlePaint);
		}
	}

	/**
	 * Returning true suppresses the default icon draw in highlighted mode; this version never
	 * does.
	 */
	public boolean drawOverlay(Canvas canvas) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHandled = true;
		// Touches are examined only while the cross shows or crossDisabled is set; otherwise they
		// go straight to the parent.
		if ((this.stateFlags & 16) != 0 || this.crossDisabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.pressedOnCross = isInHitArea(event);
				break;
			// ACTION_UP: a press that began and ended on the cross fires onCrossClicked and is
			// consumed without reaching the parent.
			case 1:
				if (!this.pressedOnCross || !isInHitArea(event)) {
					// With crossDisabled set, a release off the cross cancels any pending long
					// press and is consumed.
					if (this.crossDisabled) {
						cancelLongPress();
						return isHandled;
					}
					break;
				}
				onCrossClicked();
				this.crossHitRect = null;
				return isHandled;
			case 2:
				this.pressedOnCross = isInHitArea(event);
				break;
			}
			isHandled = super.onTouchEvent(event);
		} else {
			isHandled = super.onTouchEvent(event);
		}
		return isHandled;
	}

	/**
	 * For big icons, the item is removed from the layout, and its matching app entry is unmarked
	 * as on the desktop, redrawn and saved; otherwise the package uninstall is started.
	 */
	public void onCrossClicked() {
		DesktopItemInfo item = (DesktopItemInfo) getTag();
		if (bigIcon) {
			ItemInfoHelper.removeItem(item);
			((ViewGroup) getParent()).removeView(this);

			DesktopItemInfo desktopItem = ItemInfoHelper.findAppInfo(item);
			if (desktopItem != null) {
				desktopItem.addToDesktop = false;
				if (desktopItem.getHostView() != null) {
					desktopItem.getHostView().invalidate();
				}
				ItemDatabase.updateItem(mContext, desktopItem.table,
						desktopItem);
			}
			return;
		}
		PackageUtil.uninstallPackage(LauncherApp.getInstance(), item.componentName.getPackageName());
	}

	private boolean isInHitArea(MotionEvent ev) {
		return this.crossHitRect != null
				&& this.crossHitRect.contains((int) ev.getX(), (int) ev.getY());
	}

	/**
	 * Grow scales from 1 to 1.22 and shrink from 1.22 to 0. A start time of -1 starts the
	 * animation on its next frame, fill-after keeps the end scale, and reset lets the shared
	 * instance be replayed.
	 */
	public ScaleFactorAnimation getScaleAnimation(boolean z) {
		this.growAnim.setDuration(250);
		this.hideAnim.setDuration(250);
		this.shrinkAnim.setDuration(250);

		ScaleFactorAnimation anim = z ? this.growAnim : this.shrinkAnim;
		anim.setStartTime(-1);
		anim.setFillAfter(true);
		anim.reset();
		return anim;
	}

	private int iconLeft = 0;
	private int iconGap;
	/**
	 * Static, so all instances reuse one pixel buffer for findEdges, which the soft reference lets
	 * the VM reclaim under memory pressure.
	 */
	private static SoftReference<int[]> pixelCache;
	private ScaleIconDrawer crossDrawable = null;
	private Rect crossHitRect = null;

	// Walks diagonally inward from the top-left and top-right corners until it
	// meets a pixel whose alpha is above 0x0A.
	private void findEdges(Bitmap icon, float[] topEdge,
			float[] bottomEdge) {
		if (icon == null || topEdge == null) {
			return;
		}
		// Steps are w/min and h/min, so a non-square icon still follows its diagonal, and at most
		// half the shorter side is scanned. Example: a 96x96 icon checks (0,0) to (47,47), then
		// (95,0) to (48,47).
		int w = icon.getWidth();
		int h = icon.getHeight();
		int iconSize = Math.min(w, h);
		int crossSize = Math.min(2, 2);
		int sx = w / iconSize;
		int sy = h / iconSize;
		int x = 0;
		int y = 0;
		int[] pixels = obtainPixels(w, h);
		if (pixels != null) {
			icon.getPixels(pixels, 0, w, 0, 0, w, h);
			for (int i = 0; i < iconSize / crossSize; i++) {
				int p = pixels[(w * y) + x];
				// Masking keeps only the alpha byte; a negative result means the alpha's top bit
				// is set, since that bit is the int's sign bit.
				p = p & -16777216;
				if (p < 0 || p > 167772160) {
					topEdge[0] = x;
					topEdge[1] = y;
					break;
				}
				x += sx;
				y += sy;
			}
			x = w - 1;
			y = 0;
			for (int i2 = 0; i2 < iconSize / crossSize; i2++) {
				int p = pixels[(w * y) + x] & -16777216;
				if (p < 0 || p > 167772160) {
					// The top-right hit goes into the second array, which updateCrossBounds uses
					// as the desktop badge anchor.
					bottomEdge[0] = x;
					bottomEdge[1] = y;
					return;
				}
				x -= sx;
				y += sy;
			}
		}
	}

	/**
	 * Returns the cached buffer when it holds at least width*height ints, otherwise allocates and
	 * caches a new one. On allocation failure it returns null, and findEdges then leaves its
	 * arrays unchanged.
	 */
	private int[] obtainPixels(int width, int height) {
		int[] pixels = null;
		try {
			if (pixelCache != null) {
				pixels = pixelCache.get();
				if (pixels != null && pixels.length >= width * height) {
					return pixels;
				}
				pixels = new int[(width * height)];
				pixelCache = new SoftReference<>(pixels);
				return pixels;
			}
			pixels = new int[(width * height)];
			pixelCache = new SoftReference<>(pixels);
		} catch (OutOfMemoryError e) {
			pixels = null;
		}
		return pixels;
	}

	private int minBadgeSize = 0;

	private final ScaleFactorAnimation growAnim = new ScaleFactorAnimation(1.0f,
			1.22f);
	private final ScaleFactorAnimation shrinkAnim = new ScaleFactorAnimation(1.22f,
			0.0f);
	private final ScaleFactorAnimation hideAnim = new ScaleFactorAnimation(1.0f, 0.0f);
	final int animDuration = 250;

	private boolean crossDisabled = false;

	public boolean locked = false;
	private boolean showDot;
	private boolean showNew;
	private int badgeCount = 0;

	protected Rect badgeBounds = new Rect();
	private Bitmap iconBitmap = null;
	private Bitmap frameBitmap = null;
	private Bitmap selectedBitmap = null;
	private Bitmap normalBitmap = null;
	
	private Rect textBounds = null;
	private Rect measuredBounds = new Rect();

	private boolean pressedOnCross;

}
