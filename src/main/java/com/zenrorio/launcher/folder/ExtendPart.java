/*
 * View that shows one rectangle of a captured bitmap as part of a folder-opening animation and
 * closes the folder when tapped. The constructor keeps the bitmap and source rectangle, builds a
 * destination of the same size at the origin, and registers the view as its own click listener.
 * onDraw copies the slice, onAnimationEnd notifies an optional Refreshable, and detaching from the
 * window recycles the bitmap. It also acts as a drop target that rejects every drop.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BitmapUtils;
import unnamed.DragObject;
import unnamed.DropTargetView;
import unnamed.FolderInfo;
import unnamed.FolderOpenAnimator;
import unnamed.Refreshable;

public class ExtendPart extends View implements View.OnClickListener, DropTargetView{

    protected Bitmap bitmap = null;
    protected FolderOpenAnimator target = null;
    protected Rect srcRect, dstRect;
    private Refreshable animationListener = null;
    public ExtendPart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendPart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExtendPart(Context context, FolderOpenAnimator target, Bitmap bitmap, Rect srcRect, FolderInfo folderInfo) {
        super(context);
        this.bitmap = bitmap;
        this.srcRect = srcRect;
        // Same width and height as srcRect, so the slice is drawn unscaled at the top left; for
        // example, srcRect (40,200,340,320) gives dstRect (0,0,300,120).
        this.dstRect = new Rect(0, 0, srcRect.width(), srcRect.height());
        this.target = target;
        this.setOnClickListener(this);
    }


    public void setAnimationListener(Refreshable listener) {
        this.animationListener = listener;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing is skipped unless BitmapUtils.isUsable accepts the bitmap.
        if (BitmapUtils.isUsable(bitmap)) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onRefresh();
        }
    }

    public void recycle() {
        BitmapUtils.recycle(bitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The bitmap is released on detach, so this instance should not be shown again with the
        // same bitmap.
        recycle();
    }

    @Override
    public void onClick(View v) {
        target.close(true);
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
    }
    @Override
    public void onDragExit(DragObject dragObject) {
    }

    @Override
    public void onDragMove(DragObject dragObject) {
    }

    @Override
    public void setHighlighted(DragObject dragObject, boolean isHighlighted) {
    }

    @Override
    public void clearHighlighted(DragObject dragObject, boolean isHighlighted) {
    }

    /**
     * Returns false so nothing can be dropped here; getDragRect likewise returns null.
     */
    @Override
    public boolean acceptsDrop(DragObject dragObject) {
        return false;
    }

    @Override
    public Rect getDragRect(DragObject dragObject, Rect acquire) {
        return null;
    }

}
