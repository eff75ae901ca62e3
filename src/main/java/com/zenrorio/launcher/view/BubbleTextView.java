/*
 * Lays out icon text and draws an extra background drawable under it. When the autopadding style
 * attribute is set, onLayout splits the height left over after one text line and any top compound
 * drawable into equal top and bottom padding. It recomputes only when the text-size dimension
 * differs from the one cached at the last computation. The background drawable is resized in
 * draw() only after setFrame has seen an edge move, and is shifted by the scroll offset. draw()
 * also reads the tag as an ItemInfo and posts a removal task 50 ms later when its package is not
 * installed.
 */
package com.zenrorio.launcher.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrorio.launcher.free.R;

import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.BubbleRemoveTask;
import unnamed.ItemInfo;
import unnamed.PaintHelper;

public class BubbleTextView extends TextView {
    /**
     * Set by setFrame when any edge moves; draw() then resizes the drawable once and clears the
     * flag.
     */
    private boolean boundsChanged;
	private Drawable  drawable;

    /**
     * Text size used for the last padding computation; starting at 0 makes the first layout with
     * auto padding compute, for any nonzero size.
     */
    private float lastDimension=0;
    /**
     * Height of one text line plus 2 px, as computed in onLayout; stays 0 until that first
     * computation.
     */
    private float extraHeight=0;


	/**
	 * Bit field of options; only the bit in autoPaddingMask (bit 0) is used, for auto top padding.
	 */
	private int autoPaddingFlags=0;
	private int autoPaddingMask=1;

	public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bubbletextview, defStyle, 0);

		setAutoCalcuatePaddingTop(a.getBoolean(R.styleable.bubbletextview_autopadding_top,false));
		a.recycle();
    }
	/**
	 * Only sets or clears the bit, and onLayout reads it on the next layout; padding is recomputed
	 * only if the text size differs from lastDimension.
	 */
	public void setAutoCalcuatePaddingTop(boolean autocalculate) {
		if (autocalculate) {
			autoPaddingFlags |= autoPaddingMask;
		}else {
			autoPaddingFlags &= ~autoPaddingMask;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onLayout(boolean changed, int left,int top,int right,int bottom) {
		super.onLayout(changed,left,top,right,bottom);
		if ((autoPaddingFlags & autoPaddingMask) != 0) {
			float dimension=mContext.getResources().getDimension(R.dimen.desktop_icon_text_size_normal);
			if (dimension != lastDimension) {
				PaintHelper.fillPaint.setTextSize(mContext.getResources().getDimension(R.dimen.desktop_icon_text_size_normal));
				final Paint.FontMetrics fm = PaintHelper.fillPaint.getFontMetrics();
				// For example, ascent -11.1 and descent 2.9 give ceil(14.0) + 2 = 16.
				extraHeight=(float)(Math.ceil(fm.descent - fm.ascent) + 2.0);
				// Split the spare height evenly between top and bottom padding to center the text.
				int padding = (int) (getHeight() - extraHeight - getCompoundPaddingTop() + getPaddingTop());
				// The compound top minus the plain top padding is the height of a top drawable
				// plus its gap. Height 100, extra 16, compound top 64 and padding top 4 give 100 -
				// 16 - 64 + 4 = 24, so each side gets 12; an odd remainder loses one pixel.
				setPadding(getPaddingLeft(), padding / 2, getPaddingRight(), padding / 2);

				// Recorded after padding is applied, so later layouts at the same text size skip
				// the computation even if the view's height has changed.
				lastDimension=dimension;
			}
		}
	}

    public float getExtraHeight() {
        return extraHeight;
    }

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
		}

	}

	@Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // Compares against the current edges before super.setFrame overwrites them.
        if (mLeft != left || mRight != right || mTop != top || mBottom != bottom) {
            boundsChanged = true;
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepts the extra drawable so its invalidation callbacks redraw this view.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        // Keeps the drawable's state, such as pressed, in step with the view before the text view
        // updates its own drawables.
        Drawable reference = drawable;
        if (reference != null && reference.isStateful()) {
            reference.setState(getDrawableState());
        }
        
        super.drawableStateChanged();
    }

	@Override
	public void draw(Canvas canvas) {
		// Requires the tag to be an ItemInfo set before the first draw.
		ItemInfo runtimeIcon=(ItemInfo)getTag();
		if (!runtimeIcon.hasHostView() && runtimeIcon.componentName != null) {
			String pkg = runtimeIcon.componentName.getPackageName();
			boolean result = AppUtils.isPackageInstalled(pkg);
			// Logs on each draw where the item has no host view and a component name.
			Analytics.logError("DrawRuntimeException", runtimeIcon.toString() + ", installed:" + result);
			if (!result) {
				// Removal is posted 50 ms later rather than done inside the drawing pass.
				postDelayed(new BubbleRemoveTask(BubbleTextView.this), 50);
			}
		}
		if (drawable != null) {
			int sx = mScrollX;
			int sy = mScrollY;

			// The drawable is offset by the scroll position when drawn.
			if (boundsChanged) {
				// Bounds are relative to the view because the canvas origin is already at its
				// top-left.
				int right = mRight - mLeft;
				int bottom = mBottom - mTop;
				drawable.setBounds(0, 0, right, bottom);
				boundsChanged = false;
			}

			// The OR is zero only when both offsets are zero, which skips the two translations.
			if ((sx | sy) == 0) {
				drawable.draw(canvas);
			} else {
				canvas.translate(sx, sy);
				drawable.draw(canvas);
				canvas.translate(-sx, -sy);
			}
		}

		// Drawn after the extra drawable, so the text and its compound drawables appear on top.
		super.draw(canvas);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();



		if (drawable != null) {
			// The callback is set only while attached and cleared on detach, so the drawable keeps
			// no reference back to a detached view.
			drawable.setCallback(this);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (drawable != null) {
			drawable.setCallback(null);
		}
	}


}
