/*
 * A horizontal strip of PreviewItem thumbnails that tracks one selected index. showPreviews
 * rebuilds the children and skips null bitmaps, so item indexes keep their input-list positions
 * and may have gaps; findItem matches on that stored index, not the child position. Clicks and
 * setPrevicewSelected move the selection overlay from the previous item to the new one. Only
 * clicks notify the OnItemSelectListener.
 */
package com.zenrorio.launcher.theme.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;

import java.util.ArrayList;

import unnamed.BitmapUtils;
import unnamed.ResourceIds;

public class PreviewScrollView extends HorizontalScrollView implements View.OnClickListener
{

    private static final String TAG = "DesignViewManager";

    private static final boolean DEG = false;

    private LinearLayout mContent;

    private PreviewScrollView.OnItemSelectListener mOnSelectListener;

    private int mSelectedIndex;

    private Launcher mLauncher;

    public void setOnItemSelectListener(PreviewScrollView.OnItemSelectListener l)
    {
        mOnSelectListener = l;
    }

    public PreviewScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflates the strip's layout into this view; its container is looked up in
        // onFinishInflate.
        inflate(getContext(), ResourceIds.layoutRes.design_preview_scroll_item, this);
    }

    @Override
    protected void onFinishInflate()
    {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setSmoothScrollingEnabled(true);
        setBackgroundColor(0);
        // Every later method uses this container, so it must exist in the inflated layout.
        mContent = (LinearLayout) findViewById(ResourceIds.idRes.preview_container);
    }

    private void createItem(Bitmap bmp, int index)
    {
        PreviewItem item = (PreviewItem) LayoutInflater.from(LauncherApp.getInstance()).inflate(
                ResourceIds.layoutRes.design_preview_item, this, false);
        // An unusable bitmap leaves the item without an image, but the item is still indexed,
        // added and clickable.
        if (BitmapUtils.isUsable(bmp))
        {
            item.setImageBitmap(bmp);
        }
        item.setIndex(index);
        item.setOnClickListener(this);
        mContent.addView(item);
    }

    /**
     * Linear scan over the children; returns null when no item carries the index, such as the
     * index of a skipped null bitmap.
     */
    private PreviewItem findItem(int index)
    {
        for (int i = 0; i < mContent.getChildCount(); i++)
        {
            PreviewItem item = (PreviewItem) mContent.getChildAt(i);
            if (item.getIndex() == index)
            {
                return item;
            }
        }
        return null;
    }

    /**
     * For example, previews [a, null, c] produce two items, with indexes 0 and 2.
     */
    public void showPreviews(ArrayList<Bitmap> previews, ArrayList<String> strArr)
    {
        mContent.removeAllViews();
        // The index is reset without marking any item, so no overlay shows until
        // setPrevicewSelected is called.
        mSelectedIndex = 0;
        int count = previews.size();
        for (int i = 0; i < count; i++)
        {
            Bitmap bmp = previews.get(i);
            if (bmp != null)
            {
                createItem(bmp, i);
            }
        }
    }

    public void setPrevicewSelected(int index)
    {
        // An index with no item is ignored.
        if (findItem(index) != null)
        {
            // mSelectedIndex starts at 0, so the first change clears the item for index 0, if any.
            if (mSelectedIndex != index)
            {
                PreviewItem lastItem = findItem(mSelectedIndex);
                if (lastItem != null)
                {
                    lastItem.setPreviewSelect(false);
                }
                PreviewItem curItem = findItem(index);
                curItem.setPreviewSelect(true);
                mSelectedIndex = index;
            }
            else
            {
                // Re-marks an index that is already current, as needed after showPreviews resets
                // to 0 without drawing the overlay.
                PreviewItem curItem = findItem(index);
                curItem.setPreviewSelect(true);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The cast relies on this listener being set only on items made by createItem.
        PreviewItem item = (PreviewItem) v;
        int index = item.getIndex();
        if(mOnSelectListener!=null)
        {
            // The listener gets the stored input-list index and is called before the overlay
            // moves.
            mOnSelectListener.onItemSelect(index);
        }
        if (mSelectedIndex != index)
        {
            PreviewItem last = findItem(mSelectedIndex);
            if (last != null)
            {
                last.setPreviewSelect(false);
            }
            item.setPreviewSelect(true);
            mSelectedIndex = index;
        }

    }

    /**
     * Implemented by the owner, which is notified on each click, including a click on the already
     * selected item.
     */
    public interface OnItemSelectListener
        {
            public void onItemSelect(int index);
        }
}
