/*
 * Holds shared Paint objects, a draw filter and scaling values as static fields, so drawing code
 * reuses them instead of creating new ones for each draw. The title paint is built from resources
 * on the first call to initTitlePaint.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.zenrorio.launcher.free.R;

public class PaintHelper {
    public static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    public static final Paint bitmapPaint = new Paint(6);
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * These scale factors start at 1 and are shared by every reader, so any assignment affects all
     * later uses.
     */
    public static float scale = 1.0f;
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
    /**
     * The default reference screen is 1080 by 1920, and the density cap is 3.
     */
    public static float designWidth = 1080.0f;
    public static float designHeight = 1920.0f;
    public static float maxDensity = 3.0f;
    public static Paint titlePaint = null;

    /**
     * Creates the title paint only once. The first context's resources set the text size, and
     * later calls ignore their context. The text is centered, bold and anti-aliased.
     */
    public static void initTitlePaint(Context context) {
        if (titlePaint == null) {
            titlePaint = new Paint();
            Paint paint = titlePaint;
            Resources resources = context.getResources();
            R.dimen r$dimen = ResourceIds.dimenRes;
            paint.setTextSize((float) resources.getDimensionPixelSize(R.dimen.title_text_size));
            titlePaint.setFakeBoldText(true);
            titlePaint.setTextAlign(Paint.Align.CENTER);
            titlePaint.setColor(-1);
            titlePaint.setAntiAlias(true);
        }
    }
}
