/*
 * Computes fixed text metrics once, at construction, for a 13 dp default-typeface, white,
 * anti-aliased TextPaint. It sizes a bounds rectangle to a dimension resource, takes a usable text
 * width 4 dp narrower, rounds the ascent and line height to whole pixels, and picks a power-of-two
 * texture size that fits two lines.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.zenrorio.launcher.free.R;

public class TextLayoutMetrics {
    private final TextPaint textPaint;
    private final RectF bounds = new RectF();
    private final int topPadding;
    private final int ascent;
    private final int lineHeight;
    private final int boundsWidth;
    private final float maxTextWidth;
    private final int textureSize;
    private final int densityDpi;

    public TextLayoutMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        densityDpi = metrics.densityDpi;
        R.dimen dimen = ResourceIds.dimenRes;
        float maxWidth = resources.getDimension(2131492880);
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = (int) maxWidth;
        // 2 dp is taken off each side: a width of 150 pixels at density 2 leaves 142.
        maxTextWidth = maxWidth - 2 * density - 2 * density;
        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(13 * density);
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        // TextPaint.ascent() is negative, so it is negated to get a positive distance above the
        // baseline.
        float ascent = -textPaint.ascent();
        float descent = textPaint.descent();
        this.topPadding = (int) (0 + 0.5f);
        this.ascent = (int) (0 + ascent + 0.5f);
        this.lineHeight = (int) (descent + ascent + 0 + 0.5f);
        this.boundsWidth = (int) (bounds.width() + 0.5f);
        // Two line heights, rounded up to a power of two: a line height of 20 gives 40, and then
        // 64.
        this.textureSize = IconBitmaps.nextPowerOfTwo((int) (lineHeight * 2 + 0.0f + 0.5f));
        this.bounds.offsetTo((boundsWidth - bounds.width()) / 2, 0);
    }
}
