/*
 * A ViewPager with no added behavior, built only by the inflation constructor that takes
 * attributes.
 */
package com.zenrorio.launcher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

}
