/*
 * Renders icon bitmaps from drawables or bitmaps into fixed-size square textures, and can layer a
 * back drawable, a mask applied with DST_IN, and a front drawable. Every rendering entry point
 * synchronizes on drawCanvas, because they share one static Canvas and static Rects and Paints.
 * The sizes come from static metrics that initMetrics fills lazily while baseWidth is -1; reset
 * puts them back to -1 and clears both cached mask sizes, so the next render measures everything
 * again. It also has helpers that look up resources by name in the application package.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.TableMaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.icon.IconPackUtils;

import java.io.File;
import java.lang.ref.SoftReference;

public final class IconBitmaps {
    static int[] debugColors;
    static int debugColorIndex = 0;

    /**
     * The width and height fields hold -1 until initMetrics sets them; fitBitmapToIcon and both
     * renderers test baseWidth == -1 to trigger it.
     */
    private static int baseWidth = -1;
    private static int baseHeight = -1;
    private static int paddedWidth = -1;
    private static int paddedHeight = -1;
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    private static int bufferWidth = -1;
    private static int bufferHeight = -1;
    private static final Paint maskPaint =
            new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private static final Paint blurPaint = new Paint();
    private static final Paint shadowPaint = new Paint();
    private static final Paint glowPaint = new Paint();
    private static final Paint dimPaint = new Paint();
    private static final Rect tempRect = new Rect();
    private static final Rect savedBounds = new Rect();
    private static final Canvas drawCanvas = new Canvas();
    private static final Rect iconRect = new Rect();
    public static final Rect outerBounds = new Rect();
    private static final Rect drawBounds = new Rect();
    private static final Rect maskBounds = new Rect();
    /**
     * Held softly so the garbage collector can reclaim the pixel array between mask measurements;
     * obtainPixelBuffer replaces it when it is cleared.
     */
    private static SoftReference<int[]> pixelBuffer = null;
    /**
     * A value of 0 means the mask span has not been measured yet; each renderer keeps its own
     * value because each scales it to a different iconRect width.
     */
    private static float cachedMaskSize = 0;
    private static float cachedMaskSizeLegacy = 0;
    private static Bitmap scratchBitmap;

    static {
        // PaintFlagsDrawFilter clears DITHER and sets ANTI_ALIAS and FILTER_BITMAP on every paint
        // drawn through this shared canvas.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        debugColors = new int[]{
                Color.rgb(0xff, 0, 0),
                Color.rgb(0, 0xff, 0),
                Color.rgb(0, 0, 0xff)
        };
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a missing dimension yields 0 pixels instead
     * of throwing.
     */
    public static float getDimensionByName(Context c, String s) {
        Resources r = c.getResources();
        int resId = r
                .getIdentifier(s, "dimen", c.getPackageName());
        float result = 0;
        if (resId != 0) {
            result = r.getDimension(resId);
        }
        return result;
    }

    /**
     * A missing color name yields Color.BLACK.
     */
    public static int getColorByName(Context c, String s) {
        Resources r = c.getResources();
        int resId = r
                .getIdentifier(s, "color", c.getPackageName());
        int result = Color.BLACK;
        if (resId != 0) {
            result = r.getColor(resId);
        }
        return result;
    }

    /**
     * The integer resource comes back as a float, and a missing name yields 0.
     */
    public static float getIntegerByName(Context c, String s) {
        Resources r = c.getResources();
        int resId = r
                .getIdentifier(s, "integer", c.getPackageName());
        float result = 0;
        if (resId != 0) {
            result = r.getInteger(resId);
        }
        return result;
    }

    /**
     * Returns null when no drawable has this name; otherwise loads it through getDrawable,
     * including its tablet rescaling.
     */
    public static Drawable getDrawableByName(Context c, String name, boolean scale) {
        Resources res = c.getResources();
        int id = res.getIdentifier(name, "drawable", c.getPackageName());
        Drawable d = null;
        if (id != 0) {
            d = getDrawable(c, res, id, scale);
        }
        return d;
    }

    /**
     * paddedWidth and paddedHeight are left as they are, but initMetrics recomputes them too,
     * because it sees baseWidth <= 0 again.
     */
    public static void reset() {
        cachedMaskSize = 0;
        cachedMaskSizeLegacy = 0;
        pixelBuffer = null;
        baseWidth = -1;
        baseHeight = -1;
        iconWidth = -1;
        iconHeight = -1;
        bufferWidth = -1;
        bufferHeight = -1;
    }

    public static Drawable getDrawable(Context context,
                                       Resources res,
                                       int id,
                                       boolean scale) {
        return loadDrawable(context, res, id, scale, 0);
    }

    /**
     * On a tablet, when scale is set, a drawable that is not a nine-patch is decoded again at
     * DENSITY_HIGH while the shared display density is temporarily forced to 1.5. A
     * NotFoundException returns null at once. Any other Throwable retries with attempt + 1, so
     * there are at most three tries (attempts 0, 1, 2).
     */
    private static Drawable loadDrawable(Context context,
                                         Resources res,
                                         int id,
                                         boolean scale,
                                         int attempt) {
        Drawable result = null;
        // The density is saved before anything changes it; the finally block puts it back even
        // when decoding throws.
        float ratio = res.getDisplayMetrics().density;
        try {
            result = res.getDrawable(id);
            if (scale &&
                    !(result instanceof NinePatchDrawable) &&
                    DisplayUtils.isTablet(context)) {
                BitmapFactory.Options options = null;
                if (attempt > 0) {
                    // Retries take their options from BitmapUtils.createOptions; the first try
                    // uses default Options.
                    options = BitmapUtils.createOptions(options);
                } else {
                    options = new BitmapFactory.Options();
                }
                options.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
                // 1.5 matches DENSITY_HIGH (240 / 160). The configuration update makes resource
                // decoding see the forced density.
                res.getDisplayMetrics().density = 1.5f;
                res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
                Bitmap bitmap =
                        BitmapFactory.decodeResource(res, id, options);
                if (bitmap != null) {
                    BitmapDrawable bd = new BitmapDrawable(res, bitmap);
                    result = bd;
                    bd.setTargetDensity(DisplayMetrics.DENSITY_HIGH);
                } else {
                    result = null;
                }
            }
        } catch (Resources.NotFoundException e) {
            result = null;
        } catch (Throwable t) {
            if (attempt < 2) {
                // In a retry the nested call reads the density as the forced 1.5 and restores that
                // value. The outer finally runs afterwards and restores the true original, so the
                // last write is always correct.
                result = loadDrawable(context, res, id, scale, ++attempt);
            } else {
                result = null;
            }
        } finally {
            res.getDisplayMetrics().density = ratio;
            res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
        }
        return result;
    }

    /**
     * Returns null when the file does not exist or decoding throws an Exception.
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Fits a bitmap into the icon box, centred on a buffer 2 pixels larger than the box, and draws
     * it with no pack layers. Example: metrics give an icon of 96 and a buffer of 98, and the logo
     * is 200x100. The ratio is 2, so the height becomes 48 and the bitmap is drawn at (1, 25, 97,
     * 73). A logo smaller than the box in both dimensions keeps its own size, so it is never
     * enlarged.
     */
    public static Bitmap fitBitmapToIcon(Bitmap entry, Context context) {
        Bitmap result = null;
        if (BitmapUtils.isUsable(entry)) {
            synchronized (drawCanvas) {
                if (baseWidth == -1) {
                    initMetrics(context);
                }
                FastBitmapDrawable holder = new FastBitmapDrawable(entry);
                // These locals shadow the static metrics, so the adjustments below never change
                // the shared sizes.
                int iconWidth = IconBitmaps.iconWidth;
                int iconHeight = IconBitmaps.iconHeight;
                int bufferWidth = IconBitmaps.bufferWidth;
                int bufferHeight = IconBitmaps.bufferHeight;
                int logoW = holder.getIntrinsicWidth();
                int logoH = holder.getIntrinsicHeight();
                if (logoW > 0 && logoH > 0) {
                    if (iconWidth < logoW || iconHeight < logoH) {
                        float ratio = (float) logoW / logoH;
                        // Oversized wide logos keep the box width and tall ones keep the box
                        // height; a square logo keeps the whole box.
                        if (logoW > logoH) {
                            iconHeight = (int) (iconWidth / ratio);
                        } else if (logoH > logoW) {
                            iconWidth = (int) (iconHeight * ratio);
                        }
                    } else if (logoW < iconWidth && logoH < iconHeight) {
                        iconWidth = logoW;
                        iconHeight = logoH;
                    }
                }
                // An odd width loses one pixel, for example 75 becomes 74; the height is not
                // adjusted.
                if (iconWidth % 2 == 1) {
                    iconWidth--;
                }
                Bitmap dest;
                // The scratch bitmap is reused, after being cleared to transparent, only when it
                // has exactly the buffer size. Otherwise it is recycled and a new ARGB_8888 buffer
                // is allocated.
                if (scratchBitmap != null) {
                    if (scratchBitmap.getWidth() == bufferWidth &&
                            scratchBitmap.getHeight() == bufferHeight) {
                        dest = scratchBitmap;
                        dest.eraseColor(Color.TRANSPARENT);
                    } else {
                        BitmapUtils.recycle(scratchBitmap);
                        scratchBitmap = null;
                        dest = BitmapUtils.createBitmap(bufferWidth, bufferHeight,
                                Bitmap.Config.ARGB_8888);
                    }
                } else {
                    dest = BitmapUtils.createBitmap(bufferWidth, bufferHeight,
                            Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = drawCanvas;
                canvas.setBitmap(dest);
                int x = (bufferWidth - iconWidth) / 2;
                int y = (bufferHeight - iconHeight) / 2;
                drawBounds.set(x, y, x + iconWidth, y + iconHeight);
                drawIntoBox(canvas, holder);
                result = dest;
            }
        }
        return result;
    }

    /**
     * Returns null for an unusable bitmap. The caller's snapToPixel chooses the pack renderer, and
     * noTexture is passed on as that renderer's own snapToPixel argument.
     */
    public static Bitmap buildIconFromBitmap(Bitmap entry,
                                             Context context,
                                             boolean snapToPixel, boolean noTexture) {
        Bitmap result = null;
        if (BitmapUtils.isUsable(entry)) {
            synchronized (drawCanvas) {
                FastBitmapDrawable holder = new FastBitmapDrawable(entry);
                if (snapToPixel) {
                    result = renderIconDrawableWithPack(holder, context, noTexture);
                } else {
                    result = renderIconDrawable(holder, context, noTexture);
                }
            }
        }
        return result;
    }

    /**
     * Unlike buildIconFromBitmap, nothing here checks the input. The renderers take the drawCanvas
     * lock again, which Java monitors allow.
     */
    public static Bitmap buildIconFromDrawable(Drawable holder,
                                               Context context,
                                               boolean snapToPixel, boolean noTexture) {
        Bitmap result = null;
        synchronized (drawCanvas) {
            if (snapToPixel) {
                result = renderIconDrawableWithPack(holder, context, noTexture);
            } else {
                result = renderIconDrawable(holder, context, noTexture);
            }
        }
        return result;
    }

    // Widest horizontal span of non-transparent pixels over all rows.
    private static int computeTransparentInset(Bitmap bitmap) {
        int inset = 0;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int[] bitmapPixels = obtainPixelBuffer(bitmapWidth, bitmapHeight);
        if (bitmapPixels != null) {
            bitmap.getPixels(bitmapPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            for (int y = 0; y < bitmapHeight; y++) {
                int rowLeft = -1;
                int rowRight = -1;
                for (int x = 0; x < bitmapWidth; x++) {
                    if ((bitmapPixels[y * bitmapWidth + x] & 0xff000000) != 0) {
                        if (rowLeft == -1) {
                            rowLeft = x;
                        }
                        rowRight = x;
                    }
                }
                inset = Math.max(inset, rowRight - rowLeft);
            }
        }
        return inset;
    }

    /**
     * Renders onto a square texture of baseWidth and uses the icon-pack mask, back and front
     * drawables from IconPackUtils. When snapToPixel is true, only the centred drawable is drawn.
     * outerBounds also records the texture size grown by 22.5 times the icon scale.
     */
    public static Bitmap renderIconDrawable(Drawable holder,
                                            Context context,
                                            boolean snapToPixel) {
        synchronized (drawCanvas) {
            if (baseWidth == -1) {
                initMetrics(context);
            }
            int w = baseWidth;
            int h = baseHeight;
            int textureWidth = baseWidth;
            int textureHeight = baseHeight;
            iconRect.set(0, 0, textureWidth, textureHeight);
            outerBounds.set(0, 0,
                    (int) (iconRect.width() + 22.5f * getIconScale(context)),
                    (int) (iconRect.height() + 22.5f * getIconScale(context)));
            // A PaintDrawable is given the box as its intrinsic size, so it fills the box. A
            // BitmapDrawable with no density is set to the display density, so its intrinsic size
            // is scaled before the fitting below.
            if (holder instanceof PaintDrawable) {
                PaintDrawable pd = (PaintDrawable) holder;
                pd.setIntrinsicWidth(w);
                pd.setIntrinsicHeight(h);
            } else if (holder instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) holder;
                if (bd.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                    bd.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int logoW = holder.getIntrinsicWidth();
            int logoH = holder.getIntrinsicHeight();
            if (logoW > 0 && logoH > 0) {
                if (w < logoW || h < logoH) {
                    float ratio = (float) logoW / logoH;
                    if (logoW > logoH) {
                        h = (int) (w / ratio);
                    } else if (logoH > logoW) {
                        w = (int) (h * ratio);
                    }
                } else if (logoW < w && logoH < h) {
                    w = logoW;
                    h = logoH;
                }
            }
            if (w % 2 == 1) {
                w--;
            }
            // This bitmap becomes the result when there is no mask; with a mask it holds the
            // masked icon and a second bitmap becomes the result.
            Bitmap maskedBitmap = BitmapUtils.createBitmap(textureWidth, textureHeight,
                    Bitmap.Config.ARGB_8888);
            Bitmap result = maskedBitmap;
            Canvas canvas = drawCanvas;
            canvas.setBitmap(maskedBitmap);
            int x = (textureWidth - w) / 2;
            int y = (textureHeight - h) / 2;
            drawBounds.set(x, y, x + w, y + h);
            if (snapToPixel) {
                drawIntoBox(canvas, holder);
            } else {
                Drawable mask = IconPackUtils.getIconMaskDrawable(context);
                Drawable back = IconPackUtils.getIconBackDrawable(context);
                Drawable front = IconPackUtils.getIconUponDrawable(context);
                // The mask is measured only once until reset. Its opaque span is scaled from the
                // mask bitmap's width to iconRect's width, then Utils.dpToPx(context, 1.5f) is
                // added. Example: a span of 159 on a 192-pixel mask with a 96-pixel iconRect gives
                // 79.5 before the addition. A mask that is not a BitmapDrawable leaves the value
                // 0, so measuring is tried again on the next call.
                if (cachedMaskSizeLegacy == 0) {
                    Bitmap rawMaskBitmap = null;
                    int rawMaskBitmapSize = 0;
                    if (mask instanceof BitmapDrawable) {
                        rawMaskBitmap = ((BitmapDrawable) mask).getBitmap();
                        rawMaskBitmapSize = rawMaskBitmap.getWidth();
                        cachedMaskSizeLegacy = computeTransparentInset(rawMaskBitmap);
                    }
                    if (cachedMaskSizeLegacy != 0) {
                        cachedMaskSizeLegacy = cachedMaskSizeLegacy *
                                (1.0f * iconRect.width() / rawMaskBitmapSize);
                        cachedMaskSizeLegacy +=
                                Utils.dpToPx(context, 1.5f);
                    }
                }
                // When the box is wider than the mask size, the source is drawn into a centred
                // square of the mask size, with padding rounded half up. A texture of 96 and a
                // size of 82.5 give a padding of 7 and bounds from 7 to 89. Otherwise the fitted
                // box is used.
                if (w > cachedMaskSizeLegacy && cachedMaskSizeLegacy > 0) {
                    int borderPadding = (int) ((textureWidth - cachedMaskSizeLegacy) / 2.0f + 0.5f);
                    int maskedPadding = (int) ((textureHeight - cachedMaskSizeLegacy) / 2.0f + 0.5f);
                    maskBounds.set(borderPadding, maskedPadding,
                            (int) (borderPadding + cachedMaskSizeLegacy),
                            (int) (maskedPadding + cachedMaskSizeLegacy));
                } else {
                    maskBounds.set(drawBounds);
                }
                if (mask != null) {
                    if (holder instanceof BitmapDrawable) {
                        canvas.drawBitmap(((BitmapDrawable) holder).getBitmap(), null, maskBounds,
                                null);
                    } else if (holder instanceof FastBitmapDrawable) {
                        canvas.drawBitmap(((FastBitmapDrawable) holder).getBitmap(), null,
                                maskBounds, null);
                    } else {
                        drawIntoBox(canvas, holder);
                    }
                    // DST_IN keeps the icon pixels only where the mask stretched over iconRect is
                    // opaque, scaled by the mask's alpha. The canvas then switches to a fresh
                    // result bitmap, so the masked icon stays in maskedBitmap.
                    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(((BitmapDrawable) mask).getBitmap(), null, iconRect, maskPaint);
                    result = BitmapUtils.createBitmap(textureWidth, textureHeight,
                            Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(result);
                } else {
                    // With no mask, the layers are drawn straight onto the first bitmap, and the
                    // null maskedBitmap makes the step below draw the holder itself.
                    result = maskedBitmap;
                    maskedBitmap = null;
                }
                // Layer order: the back fills iconRect, then comes the masked or plain icon, then
                // the front over iconRect.
                drawIntoClip(canvas, back);
                if (maskedBitmap != null) {
                    canvas.drawBitmap(maskedBitmap, 0.0f, 0.0f, null);
                } else {
                    drawIntoBox(canvas, holder);
                }
                drawIntoClip(canvas, front);
            }
            return result;
        }
    }

    /**
     * Renders onto a texture the size of bufferWidth, with iconRect inset by 1 pixel on each side
     * and the icon fitted to the iconWidth box. The back, mask and front come from the cache's
     * normal, pressed and highlight backgrounds. When one of them is null and snapToPixel is
     * false, it falls back to the IconPackUtils drawable.
     */
    public static Bitmap renderIconDrawableWithPack(Drawable holder,
                                                    Context context,
                                                    boolean snapToPixel) {
        synchronized (drawCanvas) {
            if (baseWidth == -1) {
                initMetrics(context);
            }
            int w = iconWidth;
            int h = iconHeight;
            int textureWidth = bufferWidth;
            int textureHeight = bufferHeight;
            iconRect.set(1, 1, textureWidth - 1, textureHeight - 1);
            IconCache cache = LauncherApp.getCache(true);
            Drawable back = cache.getNormalBackground();
            Drawable mask = cache.getPressedBackground();
            Drawable front = cache.getHighlightBackground();
            if (holder instanceof PaintDrawable) {
                PaintDrawable pd = (PaintDrawable) holder;
                pd.setIntrinsicWidth(w);
                pd.setIntrinsicHeight(h);
            } else if (holder instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) holder;
                if (bd.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                    bd.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int logoW = holder.getIntrinsicWidth();
            int logoH = holder.getIntrinsicHeight();
            if (logoW > 0 && logoH > 0) {
                // One of these two branches always runs when both intrinsic sizes are positive, so
                // mask and back fall back only in that case, while front falls back whatever the
                // sizes.
                if (w < logoW || h < logoH) {
                    float ratio = (float) logoW / logoH;
                    if (logoW > logoH) {
                        h = (int) (w / ratio);
                    } else if (logoH > logoW) {
                        w = (int) (ratio * h);
                    }
                    mask = mask == null && !snapToPixel ?
                            IconPackUtils.getIconMaskDrawable(context) : mask;
                    back = back == null && !snapToPixel ?
                            IconPackUtils.getIconBackDrawable(context) : back;
                } else if (logoW <= w && logoH <= h) {
                    mask = mask == null && !snapToPixel ?
                            IconPackUtils.getIconMaskDrawable(context) : mask;
                    back = back == null && !snapToPixel ?
                            IconPackUtils.getIconBackDrawable(context) : back;
                    w = logoW;
                    h = logoH;
                }
            }
            front = front == null && !snapToPixel ?
                    IconPackUtils.getIconUponDrawable(context) : front;
            if (w % 2 == 1) {
                w--;
            }
            // The same measuring as renderIconDrawable, but scaled to this renderer's inset
            // iconRect, so it is cached separately.
            if (cachedMaskSize == 0) {
                Bitmap rawMaskBitmap = null;
                int rawMaskBitmapSize = 0;
                if (mask instanceof BitmapDrawable) {
                    rawMaskBitmap = ((BitmapDrawable) mask).getBitmap();
                    rawMaskBitmapSize = rawMaskBitmap.getWidth();
                    cachedMaskSize = computeTransparentInset(rawMaskBitmap);
                }
                if (cachedMaskSize != 0) {
                    cachedMaskSize = cachedMaskSize * (1.0f * iconRect.width() / rawMaskBitmapSize);
                    cachedMaskSize += Utils.dpToPx(context, 1.5f);
                }
            }
            // bitmap keeps a reference to the first canvas target; after masking it holds the
            // masked icon while result is replaced by a fresh bitmap.
            Bitmap result = BitmapUtils.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            Bitmap bitmap = result;
            Canvas canvas = drawCanvas;
            canvas.setBitmap(result);
            int x = (textureWidth - w) / 2;
            int y = (textureHeight - h) / 2;
            drawBounds.set(x, y, x + w, y + h);
            if (w > cachedMaskSize && cachedMaskSize > 0) {
                int borderPadding = (int) ((textureWidth - cachedMaskSize) / 2.0f + 0.5f);
                int maskedPadding = (int) ((textureHeight - cachedMaskSize) / 2.0f + 0.5f);
                maskBounds.set(borderPadding, maskedPadding,
                        (int) (borderPadding + cachedMaskSize),
                        (int) (maskedPadding + cachedMaskSize));
            } else {
                maskBounds.set(drawBounds);
            }
            // Only a BitmapDrawable mask is applied. Any other mask leaves bitmap null, so the
            // holder is drawn unmasked between back and front.
            if (mask instanceof BitmapDrawable) {
                if (holder instanceof BitmapDrawable) {
                    canvas.drawBitmap(((BitmapDrawable) holder).getBitmap(), null, maskBounds, null);
                } else if (holder instanceof FastBitmapDrawable) {
                    canvas.drawBitmap(((FastBitmapDrawable) holder).getBitmap(), null, maskBounds,
                            null);
                } else {
                    drawIntoBox(canvas, holder);
                }
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(((BitmapDrawable) mask).getBitmap(), null, iconRect, maskPaint);
                result = BitmapUtils.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(result);
            } else {
                bitmap = null;
            }
            drawIntoClip(canvas, back);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            } else {
                drawIntoBox(canvas, holder);
            }
            drawIntoClip(canvas, front);
            return result;
        }
    }

    /**
     * Reuses the soft-referenced array when its length equals size * height, and otherwise
     * allocates and caches a new one. On OutOfMemoryError it asks for a garbage collection and
     * tries once more. A second failure returns null, which computeTransparentInset treats as a
     * span of 0.
     */
    private static int[] obtainPixelBuffer(int size, int height) {
        int[] datas;
        try {
            if (pixelBuffer == null || pixelBuffer.get() == null) {
                datas = new int[size * height];
                pixelBuffer = new SoftReference<int[]>(datas);
            } else {
                datas = pixelBuffer.get();
                if (datas.length != size * height) {
                    datas = new int[size * height];
                    pixelBuffer = new SoftReference<int[]>(datas);
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                datas = new int[size * height];
                pixelBuffer = new SoftReference<int[]>(datas);
            } catch (OutOfMemoryError e2) {
                datas = null;
            }
        }
        return datas;
    }

    /**
     * The holder's own bounds are saved and restored, so the caller sees them unchanged after it
     * is drawn into drawBounds. A null holder is skipped.
     */
    private static void drawIntoBox(Canvas canvas, Drawable holder) {
        if (holder != null) {
            savedBounds.set(holder.getBounds());
            holder.setBounds(drawBounds);
            holder.draw(canvas);
            holder.setBounds(savedBounds);
        }
    }

    /**
     * Unlike drawIntoBox, this leaves the drawable's bounds set to iconRect. A null layer is
     * skipped, which lets absent back or front drawables pass through.
     */
    private static void drawIntoClip(Canvas canvas, Drawable holder) {
        if (holder != null) {
            holder.setBounds(iconRect);
            holder.draw(canvas);
        }
    }

    /**
     * Runs only while baseWidth <= 0. The base size is the dimension resource scaled by
     * PaintHelper.scaleY. The icon size is the theme float desk_app_icon_size times getIconScale;
     * for example 48 at density 2 with scaleY 1 gives 96, and then a buffer of 98. It also sets up
     * the blur, shadow, glow and dim paints, with the blur radius at 5 times density.
     */
    private static void initMetrics(Context context) {
        if (baseWidth <= 0) {
            Resources resources = context.getResources();
            float density = resources.getDisplayMetrics().density;
            R.dimen dimen = ResourceIds.dimenRes;
            baseHeight = baseWidth =
                    (int) (resources.getDimension(2131492879) * PaintHelper.scaleY);
            paddedHeight = paddedWidth = baseWidth + 2;
            IconCache themeCache = LauncherApp.getCache(true);
            iconWidth = iconHeight =
                    (int) (themeCache.getThemeFloat("desk_app_icon_size", true) *
                            getIconScale(context));
            bufferWidth = iconWidth + 2;
            bufferHeight = iconHeight + 2;
            blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));
            shadowPaint.setColor(0xffFFC300);
            shadowPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
            glowPaint.setColor(0xffFF8E00);
            glowPaint.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
            ColorMatrix cm = new ColorMatrix();
            // The dim paint keeps 20 percent of the saturation and draws at alpha 0x88, which is
            // 136 of 255.
            cm.setSaturation(0.2f);
            dimPaint.setColorFilter(new ColorMatrixColorFilter(cm));
            dimPaint.setAlpha(0x88);
        }
    }

    /**
     * Type 1 selects the theme icon size; any other type gives the base size. initMetrics does
     * nothing after its first run.
     */
    public static int getIconSize(Context context, int type) {
        initMetrics(context);
        return type == 1 ? iconWidth : baseWidth;
    }

    public static float getIconScale(Context context) {
        return DisplayUtils.getDensity(context) * PaintHelper.scaleY;
    }

    /**
     * Same as getIconScale, but uses PaintHelper.scaleX.
     */
    public static float getBackScale(Context context) {
        return DisplayUtils.getDensity(context) * PaintHelper.scaleX;
    }

    /**
     * 25.2 percent of the icon size, rounded down: a size of 96 gives 24.
     */
    public static int getIconInset(Context context, int type) {
        return (int) (0.252 * getIconSize(context, type));
    }

    // Fills every bit below the highest set bit of number / 2, then doubles
    // the result unless it already equals number.
    public static int nextPowerOfTwo(int number) {
        int bits = number >> 1;
        int bit;
        for (bit = 1 << 27; bit != 0 && (bits & bit) == 0; bit >>= 1) {
        }
        for (; bit != 0; bit >>= 1) {
            bits |= bit;
        }
        int power = bits + 1;
        return power != number ? power << 1 : power;
    }
}
