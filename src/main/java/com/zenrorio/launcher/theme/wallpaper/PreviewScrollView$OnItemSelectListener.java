package com.zenrorio.launcher.theme.wallpaper;

/**
 * index is the position in the previews list given to showPreviews.
 */
public interface PreviewScrollView$OnItemSelectListener
    {
        public void onItemSelect(int index);
    }
