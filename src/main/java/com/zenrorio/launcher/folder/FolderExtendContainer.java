/*
 * A frame layout that clips any child of type Folder while drawing it, using the translate values
 * of that folder's effect animation. On each draw it steps the animation, invalidates the child's
 * area while frames remain, and limits the clip to that single child with save and restore. The X
 * translation is added to the child's top to form the clip top, and the Y translation to form the
 * clip bottom.
 */
package com.zenrorio.launcher.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class FolderExtendContainer extends FrameLayout{
    private Transformation childTransform;
    private Folder folder = null;
    private float[] matrixValues = new float[9];
    public FolderExtendContainer(Context context) {
        super(context);
        setupCaching();
    }
    public FolderExtendContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupCaching();
    }
    public FolderExtendContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupCaching();
    }
    
    /**
     * Children are drawn from their drawing caches, but caching is not forced on all the time.
     */
    private void setupCaching(){
    	setAlwaysDrawnWithCacheEnabled(false);
    	setChildrenDrawnWithCacheEnabled(true);
    }
    
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int left = child.getLeft();
        int top = child.getTop();
        int right = child.getRight();
        int bottom = child.getBottom();
        if (childTransform == null) {
            childTransform = new Transformation();
        } else {
            childTransform.clear();
        }
        boolean more = false;
        // Only Folder children are animated and clipped; every other child is drawn normally.
        boolean isChildExtend = child instanceof Folder;
        if(isChildExtend){
        	folder = (Folder)child;
        	// Returns true while the animation still has frames, and fills childTransform with the
        	// current matrix at scale 1.0.
        	more = folder.getEffectAnimation().getTransformation(drawingTime, childTransform, 1.0f);
        }
        if(more){
        	// Redrawing only the child's bounds schedules the next frame, which keeps the
        	// animation advancing.
        	invalidate(left, top, right, bottom);
        }
        
        if (isChildExtend)
        {
        	// Saving and restoring around super.drawChild keeps the clip from reaching other
        	// children.
        	canvas.save();
	        	childTransform.getMatrix().getValues(matrixValues);
	        	// Scroll offsets are added so the clip follows the child's scrolled content; a top
	        	// of 100 with MTRANS_X 0 and MTRANS_Y 250 clips vertically from 100 to 350.
	        	canvas.clipRect(left+child.getScrollX(), 
	        			matrixValues[Matrix.MTRANS_X]+top + child.getScrollY(), right+child.getScrollX(),top + matrixValues[Matrix.MTRANS_Y] + child.getScrollY());
        }
        boolean result =  super.drawChild(canvas, child, drawingTime);
        if(isChildExtend){
        	canvas.restore();
        }
        return result;
    }
}
