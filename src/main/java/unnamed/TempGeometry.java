/*
 * Shared static scratch geometry objects, reused instead of allocating new ones. Any code may
 * overwrite them, so their contents last only until the next use elsewhere.
 */
package unnamed;

import android.graphics.Rect;

public class TempGeometry {

    public static final Rect tempRect = new Rect();
    
    public static final int[] tempIntPair = new int[2];
    
    public static final float[] tempFloatPair = new float[2];
    
    public static final Rect tempRect2 = new Rect();
    
    public static final float[] tempFloatPair2 = new float[2];
    
}
