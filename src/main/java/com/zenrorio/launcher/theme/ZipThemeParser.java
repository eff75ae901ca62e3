/*
 * Reads a theme's resources from its unpacked directory on disk, which FileCacheUtils resolves
 * from the theme name. doParseConfig opens manifest.xml and passes it to the inherited
 * parseMainConfig. The public resource loaders check configValid() first and return null when it
 * is false. Launcher images sit under launcher/ and are found as .png first, then .jpg. Open
 * streams are handed to the inherited decode helpers to become Drawables or Bitmaps. A failed open
 * is logged and returned as null, not thrown.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.FileCacheUtils;
import unnamed.FileStreamUtils;
import unnamed.AppLog;

public class ZipThemeParser extends BaseThemeParserSpec {

	private static final String THEME_DIR = "theme";
	private static final String TAG = "ZipThemeParser";
    private String mZipThemeDir;
    private String mThemeName;
    private static boolean DEG = false;
    
	public ZipThemeParser(Context ctx, String themeName) {
		super(ctx);
		this.mThemeName = themeName;
		// Resolved once per parser, and every resource path is built by appending a relative name
		// to this string.
		mZipThemeDir = FileCacheUtils.getThemeDirectory(mThemeName);
	}

	@Override
	protected ParseResult doParseConfig() {
		// A missing manifest gives a null stream, and that null is still passed on to
		// parseMainConfig.
		InputStream mainConfigFileIS = loadResourceStream("manifest.xml");
		return parseMainConfig(mainConfigFileIS);
	}
	
	private InputStream loadResourceStream(String res) {
		InputStream isin = null;
		try {
			// The relative name is joined to the directory string as it stands, with no separator
			// added.
			isin = FileStreamUtils.openStream(new File(mZipThemeDir + res));
		} catch (IOException e) {
			// An IOException is only printed, so callers see null both for a missing file and for
			// an unreadable one.
			e.printStackTrace();
		}
		return isin;
	}

	@Override
	public InputStream loadWallpaper() {
		if (!configValid()) {
			return null;
		}
		return loadLauncherResourceStream("workspace_bg");
	}

	@Override
	public InputStream loadIconBg() {
		if (!configValid()) {
			return null;
		}
		return loadLauncherResourceStream("icon_bg");
	}
	
	// Tries the PNG variant first, then falls back to JPG
	private InputStream loadLauncherResourceStream(String res) {
	    // For example, item "icon_bg" opens "launcher/icon_bg.png", then "launcher/icon_bg.jpg" if
	    // that fails, and gives null if neither opens.
	    InputStream isin = loadResourceStream("launcher/" + res + ".png");
	    if (null == isin) {
	        isin = loadResourceStream("launcher/" + res + ".jpg");
	    }
		return isin;
	}
	
	@Override
	public Drawable parseLauncherDrawable(String item, boolean needResize) {
		if (!configValid()) {
		    if (DEG) AppLog.debug(TAG, "config not valid!!!!");
			return null;
		}
		
		InputStream input = loadLauncherResourceStream(item);
		if (null != input) {
		    // needResize is passed unchanged to the inherited getDrawableFromFile, which owns the
		    // stream from here.
		    return getDrawableFromFile(mContext, input, needResize);
		} else {
		    return null;
		}
	}

	@Override
	protected ThemeInfo doParseInfoData() {
		return null;
	}

	@Override
	public Bitmap parseCover(int w,int h) {
		return null;
	}

	@Override
	public String getChannel() {
		return null;
	}

    @Override
    public List<String> getPreviewPaths() {
        return null;
    }

    @Override
    public Bitmap getPreviewBitmap(String previewFile, int width, int height) {
        return null;
    }

    @Override
    public Bitmap parseLauncherBitmap(String iconName, BitmapFactory.Options options) {
        Bitmap bmp = null;
        // Stays null when the config is invalid or neither image file opens; options are passed
        // through to getBitmapFromFile.
        if (configValid()) {
            InputStream is = loadLauncherResourceStream(iconName);
            if (null != is) {
                bmp = getBitmapFromFile(mContext, is, options);
            }
        }
        return bmp;
    }

    @Override
    public String getThemeName() {
        return null;
    }
}
