/*
 * An ExtendPart subclass whose three constructors pass their arguments unchanged to ExtendPart,
 * for inflation from XML with or without a default style, or for direct creation from an animator,
 * bitmap, rect and folder model.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

import unnamed.FolderInfo;
import unnamed.FolderOpenAnimator;

public class FolderArrowPart extends ExtendPart {

    public FolderArrowPart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderArrowPart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FolderArrowPart(Context context, FolderOpenAnimator animator, Bitmap bitmap,
                           Rect direction, FolderInfo folderInfo) {
        super(context, animator, bitmap, direction, folderInfo);
    }
}
