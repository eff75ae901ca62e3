/*
 * Shows a row of page dots, one inflated ImageView per screen. The current dot gets the selected
 * image and all others the inactive drawable. setScreens rebuilds the row only when the count
 * changes, then marks the current dot; addDot and removeDot change the row by one at the end and
 * keep currentScreen in range. showMode gates show(), and turning it off hides the row at once.
 */
package com.zenrorio.launcher.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrorio.launcher.free.R;

import unnamed.IndicatorFadeOutListener;

public class ScreenIndicator extends LinearLayout
{
	private LayoutInflater inflater;
	/**
	 * Index of the lit dot. It can exceed the child count after a rebuild, which setCurrentScreen
	 * checks before dimming.
	 */
	private int currentScreen = 0;
	private Drawable inactiveDrawable = null;
	private boolean showMode = true;
	private int dotWidth = 0;
	private int dotSpacing = 0;
	
	public ScreenIndicator(Context context)
	{
		this(context, null);
	}
	
	public ScreenIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		Resources resources = getContext().getResources();
		// addDot needs this drawable, so dots can be added only after inflation finishes.
		inactiveDrawable = resources.getDrawable(R.drawable.screen_indicator_normal);
		
		dotWidth = (int)resources.getDimension(R.dimen.screen_indicator_width);
		dotSpacing = (int)resources.getDimension(R.dimen.screen_indicator_spacing);
	}
	
	public void setShowMode(boolean showMode)
	{
		this.showMode = showMode;
		
		// Only the false case acts, and fade(false) hides the row at once without animation.
		if (showMode == false)
		{
			fade(false);
		}
	}
	
	/**
	 * Pages that are shown one at a time get their dots; otherwise the dots stay hidden.
	 */
	public void setPaged(boolean paged)
	{
		setShowMode(paged);
		show();
	}
	
	public void show()
	{	
		if (showMode == true)
		{	
			setVisibility(View.VISIBLE);	
		}
	}

    /**
     * True runs a 200 ms fade from opaque to clear; false makes the row INVISIBLE at once.
     */
    public void fade(boolean hide)
    {
        if(hide)
        {
            startAnimation(createFadeAnimation(hide));
        }
        else
        {
            setVisibility(View.INVISIBLE);
        }
    }
	
	private final Animation createFadeAnimation(boolean hide)
	{
		AlphaAnimation anim = null;
			
		if (hide)
		{
			anim = new AlphaAnimation(1.0f, 0.0f);
		}
		else
		{
			anim = new AlphaAnimation(0.0f, 1.0f);
		}
			
		// The view is set INVISIBLE while the animation is built, and the fade listener is given
		// this indicator.
		setVisibility(View.INVISIBLE);
		anim.setDuration(200);
		anim.setAnimationListener(new IndicatorFadeOutListener(this));
			
		return anim;
	}
	
	private void resetDots(int totalDots)
	{
		removeAllViews();
		
		// A count of zero or less leaves the row empty.
		for (int i = 0; i < totalDots; i++)
		{
			addDot();
		}
	}
	
	public void setCurrentScreen(int position)
	{		
		int childCount = getChildCount();
		
		// A position at or beyond the dot count is ignored and currentScreen keeps its old value.
		if (position < childCount)
		{			
			// The old dot is dimmed only if it still exists and differs from the new one.
			if (currentScreen < childCount && currentScreen != position)
			{
				ImageView v = (ImageView)getChildAt(currentScreen);
				v.setImageDrawable(inactiveDrawable);		
			}
			
			ImageView v = (ImageView)getChildAt(position);
			v.setImageResource(R.drawable.screen_indicator_selected);
			
			currentScreen = position;
		}
	}
	
	public void addDot()
	{
		ImageView image = (ImageView)inflater.inflate(R.layout.screen_indicator_item, this, false);
		
		image.setImageDrawable(inactiveDrawable);
		image.getDrawable().setDither(false);
		
		this.addView(image);
		// The dot added at the current screen is lit, as when the row is filled after a clear.
		if (getChildCount() - 1 == currentScreen)
		{
			// With currentScreen 2, the third dot added during a rebuild gets the selected image.
			setCurrentScreen(currentScreen);
		}
	}
	
	public void removeDot()
	{
		int children = getChildCount();
		
		// The last remaining dot is never removed.
		if (children > 1)
		{
			int index = children - 1;
			// With four dots and current 3, index 3 is removed and current becomes min(3, 2) = 2;
			// dimming the removed index is skipped by the range check.
			removeViewAt(index);
			// Clamp to the last remaining dot.
			setCurrentScreen(Math.min(currentScreen, index - 1));
		}
	}
	
	public void setScreens(int screenCount, int current)
	{	
		// With the same count the dots are kept and only the highlight moves.
		if (screenCount != this.getChildCount())
		{
			resetDots(screenCount);
		}
				
		setCurrentScreen(current);
	}
}
