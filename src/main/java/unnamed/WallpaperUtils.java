/*
 * Wallpaper helpers. They pass a theme name or wallpaper file path to WallPaperService through a
 * started service intent, set the system wallpaper from a stream, and read the current wallpaper
 * cropped to screen size. setWallpaperFromStream passes the stream through unchanged when the
 * device density and aspect match the design reference. Otherwise it decodes the stream with
 * createDecodeOptions, rescales it, and re-encodes it as PNG first. getWallpaperBitmap supplies
 * the image that NamedWallpaperSaveThread saves when saveWallpaperAsync starts it.
 */
package unnamed;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenrorio.launcher.WallPaperService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

//壁纸工具类
public class WallpaperUtils {

	public static void sendThemeName(Context context, String themeName) {

		Intent intent = new Intent(context, WallPaperService.class);

		intent.putExtra("themeName", themeName);

		context.startService(intent);

	}

	public static void sendWallFile(Context context, String wallFile) {

		Intent intent = new Intent(context, WallPaperService.class);

		intent.putExtra("wallFile", wallFile);

		context.startService(intent);

	}

	public static void setWallpaperFromStream(Context context, InputStream is) {
		try {
			// Even on this early return the finally block runs. Any stream passed in is closed
			// before the method returns, so the caller cannot reuse it.
			if(is == null){
				return;
			}

			WallpaperManager wallPaperManager = WallpaperManager.getInstance(context);

			int orgWidth = DisplayUtils.getDisplayWidth(context);

			int orgHeight = DisplayUtils.getDisplayHeight(context);

			// Asks for a wallpaper one display wide and one display high.
			wallPaperManager.suggestDesiredDimensions(orgWidth * 1, orgHeight);

			float density = DisplayUtils.getDensity(context);
			// Needs an integer density, and needs the width ratio and height ratio to the design
			// size, each scaled by maxDensity over density, to differ by less than 0.05. For
			// example, with maxDensity and density both 3 and real and design both 1080x1920, both
			// ratios are 1 and the check passes.
			boolean densityEqual = (density == (int) density) && Math.abs(DisplayUtils.getRealWidth(context)
					* PaintHelper.maxDensity / (PaintHelper.designWidth * density)
					- DisplayUtils.getRealHeight(context) * PaintHelper.maxDensity
					/ (density * PaintHelper.designHeight)) < 0.05;
			// The raw stream goes straight to setStream only when the density also equals
			// maxDensity. Every other case is decoded and resized.
			if (DisplayUtils.getDensity(context) == PaintHelper.maxDensity && densityEqual) {
				wallPaperManager.setStream(is);
			} else {
				// Decoding with inDensity set to maxDensity and inTargetDensity set to the device
				// density makes BitmapFactory scale by their ratio while decoding.
				Bitmap originalWallPaperBitmap = BitmapFactory.decodeStream(is, null, createDecodeOptions(context));

				// The target size is the display size times PaintHelper.scaleY on both axes,
				// truncated to int.
				Bitmap wallPaperBitmap = Bitmap.createScaledBitmap(originalWallPaperBitmap,

				(int) (orgWidth * PaintHelper.scaleY),

				(int) (orgHeight * PaintHelper.scaleY),

				true);

				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

				// Re-encoded as PNG because setStream takes encoded image bytes, not a Bitmap.
				wallPaperBitmap.compress(CompressFormat.PNG, 100, byteArrayOutputStream);

				InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

				try {
					wallPaperManager.setStream(inputStream);
				} finally {
					// Both bitmaps are recycled whether or not setStream throws, and an
					// IOException still reaches the outer catch.
					BitmapUtils.recycle(originalWallPaperBitmap);
					BitmapUtils.recycle(wallPaperBitmap);
				}


				byteArrayOutputStream.close();

				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		catch (OutOfMemoryError e) {
			// An OutOfMemoryError anywhere in the try block is only reported as an analytics event
			// and is not rethrown.
			Analytics.logTrackingEvent("setWallPaper outof MemoryError");
		}finally {
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * The source is treated as drawn for maxDensity and the device density is the target. For
	 * example, with maxDensity 3 on a density-2 device, images decode at two thirds of their size.
	 */
	public static Options createDecodeOptions(Context context) {
		Options options = new Options();
		options.inDither = true;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Config.ARGB_8888;
		options.inScaled = true;
		options.inDensity = (int) PaintHelper.maxDensity;
		options.inScreenDensity = (int) PaintHelper.maxDensity;
		options.inTargetDensity = (int) DisplayUtils.getDensity(context);
		return options;
	}


	/**
	 * getWallpaperInfo is non-null only for a live wallpaper, so a static image wallpaper reports
	 * false here.
	 */
	public static boolean hasWallpaper(Context context) {
		WallpaperManager wallPaperManager = WallpaperManager.getInstance(context);

		boolean hasWallpaper = false;

		WallpaperInfo wallpaperInfo = wallPaperManager.getWallpaperInfo();

		if (wallpaperInfo != null) {
			hasWallpaper = true;
		}
		return hasWallpaper;
	}

	public static Bitmap getWallpaperBitmap(Context context) {
		WallpaperManager manager = WallpaperManager.getInstance(context);
		Drawable wallpaperDrawable = manager.getDrawable();
		// The cast requires the current wallpaper drawable to be a BitmapDrawable.
		Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();

		int bitmapHeight = wallpaperBitmap.getHeight();

		int bitmapWidth = wallpaperBitmap.getWidth();

		int screenWidth = DisplayUtils.getDisplayWidth(context);

		int screenHeight = DisplayUtils.getDisplayHeight(context);

		// Centre-crops any axis larger than the screen. For example, a 1440x2560 wallpaper on a
		// 1080x1920 screen gives offsets 180 and 320 and a 1080x1920 crop. An axis that is not
		// larger keeps offset 0 and its full size.
		if (bitmapHeight > screenHeight || bitmapWidth > screenWidth) {

			int width = bitmapWidth > screenWidth ? (bitmapWidth - screenWidth) / 2 : 0;

			int height = bitmapHeight > screenHeight ? (bitmapHeight - screenHeight) / 2 : 0;

			int tmpScreenWidth = bitmapWidth > screenWidth ? screenWidth : bitmapWidth;

			int tmpScreenHeight = bitmapHeight > screenHeight ? screenHeight : bitmapHeight;
			try {
				// If this throws IllegalArgumentException, the sizes go to analytics and the
				// uncropped bitmap is returned.
				wallpaperBitmap = Bitmap.createBitmap(wallpaperBitmap, width, height, tmpScreenWidth, tmpScreenHeight);
			} catch (IllegalArgumentException ex) {
				Analytics.logTrackingEvent("Create wallpaper error x:" + width 
						+ ", y:" + height 
						+ ", screenWidth: " + tmpScreenWidth 
						+ ", screenHeight:" + tmpScreenHeight 
						+ ", width:" + bitmapWidth 
						+ ", height:" + bitmapHeight);
			} 
		}
		return wallpaperBitmap;
	}

	public static void saveWallpaperAsync(Context context, String wallPaperName) {
		// Returns at once, and each call starts its own new thread.
		new NamedWallpaperSaveThread(wallPaperName, context).start();
	}

}
