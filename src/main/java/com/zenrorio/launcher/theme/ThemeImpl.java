/*
 * Wraps one theme id as an ITheme, choosing a concrete IThemeFile from the id's form and
 * forwarding every lookup to it. Two fields hold the file. mThemeFileCached keeps any file that
 * was loaded, so the metadata getters (name, free flag, wallpaper, previews) work without
 * initialization and never rebuild it. mThemeFile is set only once initialize has validated the
 * file, and the resource loaders (icon, drawable, bitmap, config) read only that field, so they
 * return null or defaults until initialize succeeds. The loaders swallow exceptions and log them
 * only when DEG is on.
 */
package com.zenrorio.launcher.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenrorio.launcher.theme.icon.IconPackUtils;

import java.io.InputStream;
import java.util.List;

import unnamed.AppLog;

public class ThemeImpl implements ITheme {
    private static final String TAG = "ThemeImpl";
    /**
     * Gates every log call in this class; while false nothing is logged.
     */
    private static boolean DEG = false;
    private final Context mContext;

    /**
     * Drives which IThemeFile kind loadCurrentThemeFile builds, and appears in log lines.
     */
    private final String mThemeId;
    private final boolean mForceUnpackedPath;

    /**
     * Non-null only after initialize passes validateIntegrity; the resource loaders check this
     * field alone.
     */
    private IThemeFile mThemeFile;
    /**
     * Last loaded file whether or not it validated; each getter reuses it before it would
     * construct a new file.
     */
    private IThemeFile mThemeFileCached;

    public ThemeImpl(Context context, String themeId, boolean forceUnpackedPath) {
        mContext = context;
        mThemeId = themeId;
        mForceUnpackedPath = forceUnpackedPath;
    }

    @Override
    public String getId() {
        return mThemeId;
    }

    @Override
    public boolean initialize(int flags, List<String> previewPaths) {

        // First load current theme
        IThemeFile themeF;
        if (this.mThemeFile != null) {
            themeF = this.mThemeFile;
        } else if (this.mThemeFileCached != null) {
            themeF = this.mThemeFileCached;
        } else {
            themeF = loadCurrentThemeFile(mContext, mThemeId, mForceUnpackedPath);
        }

        // Parse theme file
        if (themeF == null) {
            if (DEG) {
                AppLog.debug(TAG, "load theme failed: " + mThemeId);
            }
            return false;
        }
        if (DEG) {
            AppLog.debug(TAG, "load theme : " + themeF);
        }
        // Cached before parsing and validation, so a failed validation still leaves the file for
        // the metadata getters, and a later call will not rebuild it.
        this.mThemeFileCached = themeF;
        boolean parse = themeF.parse();
        if (DEG) {
            if (!parse) {
                AppLog.debug(TAG, "parse failed: " + mThemeId);

            }
        }

        // Validate
        try {
            if (!themeF.validateIntegrity()) {
                if (DEG) {
                    AppLog.debug(TAG, "validate failed: " + mThemeId);
                }
                return false;
            }
        } catch (Throwable e) {
            if (DEG) {
                AppLog.errorWithThrowable(TAG, "exception", e);
            }
            return false;
        }

        // The only assignment of mThemeFile, which enables the resource loaders.
        this.mThemeFile = themeF;
        return true;
    }

    @Override
    public String getChannel() {
        if (DEG) {
            AppLog.debug(TAG, "get channel");
        }
        // Empty string until initialize has succeeded.
        return mThemeFile == null ? "" : mThemeFile.getLc();
    }

    @Override
    public Drawable loadAppIcon(String themePackageName, boolean inEditMode) {
        if (DEG) {
            AppLog.debug(TAG, "load icon: cn=" + themePackageName);
        }

        Drawable d = null;
        if (mThemeFile != null) {
            try {
                d = mThemeFile.loadAppIcon(themePackageName, inEditMode);
                if (DEG) {
                    AppLog.debug(TAG, "load icon: d=" + d);
                }
            } catch(Throwable e) {
                if (DEG) {
                    AppLog.errorWithThrowable(TAG, "exception", e);
                }
            }
        }
        return d;
    }

    @Override
    public Drawable loadItemDrawable(String id, boolean inEditMode) {
        if (DEG) {
            AppLog.debug(TAG, "load drawable: id=" + id);
        }

        Drawable d = null;
        if (mThemeFile != null) {
            try {
                d = mThemeFile.loadDrawable(id, inEditMode);
            } catch(Throwable e) {
                if (DEG) {
                    AppLog.errorWithThrowable(TAG, "exception", e);
                }
            }
        }
        return d;
    }
    @Override
    public Bitmap loadItemBitmap(String id, BitmapFactory.Options options) {
        if (DEG) {
            AppLog.debug(TAG, "load bitmap: id=" + id);
        }

        Bitmap b = null;
        if (mThemeFile != null) {
            try {
                b = mThemeFile.loadBitmap(id, options);
            } catch(Throwable e) {
                if (DEG) {
                    AppLog.errorWithThrowable(TAG, "exception", e);
                }
            }
        }
        return b;
    }

    @Override
    public int loadItemColor(int defColor) {
        if (DEG) {
            AppLog.debug(TAG, "load color: id=" + defColor);
        }

        int result = 0;
        if (mThemeFile != null) {
        }
        return result;
    }

    @Override
    public float loadConfigFloatValue(String configName) {
        if (DEG) {
            AppLog.debug(TAG, "load config: id=" + configName);
        }

        float result = 0.0f;
        if (mThemeFile != null) {
            try {
                result = (Float) mThemeFile.loadConfigValueByName(configName);
            } catch(Throwable e) {
                if (DEG) {
                    AppLog.errorWithThrowable(TAG, "exception", e);
                }
            }
        }
        return result;
    }

    @Override
    public boolean loadConfigBooleanValue(String configName) {
        if (DEG) {
            AppLog.debug(TAG, "load config: id=" + configName);
        }

        boolean result = false;
        if (mThemeFile != null) {
            try {
                result = (Boolean) mThemeFile.loadConfigValueByName(configName);
            } catch(Throwable e) {
                if (DEG) {
                    AppLog.errorWithThrowable(TAG, "exception", e);
                }
            }
        }
        return result;
    }

    /**
     * An empty or null id gives null. Ids under the launcher's package prefix become ApkThemeFile,
     * with the id passed as both arguments. Ids that IconPackUtils recognises become IconPackFile.
     * Every other id becomes ZipThemeFile. Constructor failures in the first two branches yield
     * null, while a failure in the zip branch propagates to the caller.
     */
    public static final IThemeFile loadCurrentThemeFile(Context context, String themeId, boolean forceUnpackedPath) {
        if (DEG) AppLog.error(TAG, "load theme id: " + themeId);

        IThemeFile tf = null;
        if (!TextUtils.isEmpty(themeId)) {
            if (themeId.startsWith("com.zenrorio.launcher")) {
                try {
                    tf = new ApkThemeFile(context, themeId, themeId);
                } catch (Throwable e) {
                    if (DEG) {
                        AppLog.errorWithThrowable(TAG, "load theme error: " + themeId, e);
                    }
                }
            } else if (IconPackUtils.isIconPackage(themeId)) {
                try {
                    tf = new IconPackFile(context, themeId, themeId);
                } catch (Exception e) {
                    if (DEG) {
                        AppLog.errorWithThrowable(TAG, "load icon theme error: " + themeId, e);
                    }
                }
            } else {
                tf = new ZipThemeFile(context, themeId);
            }
        }
        return tf;
    }

    @Override
    public boolean isFree() {
        IThemeFile themeF ;
        if(this.mThemeFile != null) {
            themeF = this.mThemeFile;
        } else if(this.mThemeFileCached != null) {
            themeF = this.mThemeFileCached;
        } else {
            themeF = loadCurrentThemeFile(this.mContext, this.mThemeId, this.mForceUnpackedPath);
        }

        if(themeF == null) {
            if(DEG) {
                AppLog.debug(TAG, "load theme failed: " + this.mThemeId);
            }
            return true;
        } else {
            this.mThemeFileCached = themeF;
            return themeF.isFree();
        }
    }

    @Override
    public String getThemeName() {
        IThemeFile themeF ;
        if(this.mThemeFile != null) {
            themeF = this.mThemeFile;
        } else if(this.mThemeFileCached != null) {
            themeF = this.mThemeFileCached;
        } else {
            themeF = loadCurrentThemeFile(this.mContext, this.mThemeId, this.mForceUnpackedPath);
        }

        if(themeF == null) {
            if(DEG) {
                AppLog.debug(TAG, "load theme failed: " + this.mThemeId);
            }
            return "";
        } else {
            this.mThemeFileCached = themeF;
            return themeF.getThemeName();
        }
    }

    @Override
    public InputStream loadWallpaper() {
        IThemeFile themeF ;
        if(this.mThemeFile != null) {
            themeF = this.mThemeFile;
        } else if(this.mThemeFileCached != null) {
            themeF = this.mThemeFileCached;
        } else {
            themeF = loadCurrentThemeFile(this.mContext, this.mThemeId, this.mForceUnpackedPath);
        }

        if(themeF == null) {
            if(DEG) {
                AppLog.debug(TAG, "load theme failed: " + this.mThemeId);
            }
            return null;
        } else {
            this.mThemeFileCached = themeF;
            return themeF.loadWallpaper();
        }
    }

    @Override
    public int supportLauncher() {
        IThemeFile themeF ;
        if(this.mThemeFile != null) {
            themeF = this.mThemeFile;
        } else if(this.mThemeFileCached != null) {
            themeF = this.mThemeFileCached;
        } else {
            themeF = loadCurrentThemeFile(this.mContext, this.mThemeId, this.mForceUnpackedPath);
        }

        if(themeF == null) {
            if(DEG) {
                AppLog.debug(TAG, "load theme failed: " + this.mThemeId);
            }
            return 0;
        } else {
            this.mThemeFileCached = themeF;
            return themeF.supportLauncher();
        }
    }

    @Override
    public boolean isHorizontalPrior() {
        IThemeFile themeF ;
        if(this.mThemeFile != null) {
            themeF = this.mThemeFile;
        } else if(this.mThemeFileCached != null) {
            themeF = this.mThemeFileCached;
        } else {
            themeF = loadCurrentThemeFile(this.mContext, this.mThemeId, this.mForceUnpackedPath);
        }

        if(themeF == null) {
            if(DEG) {
                AppLog.debug(TAG, "load theme failed: " + this.mThemeId);
            }
            return true;
        } else {
            this.mThemeFileCached = themeF;
            return themeF.isHorizontalPrior();
        }
    }

    @Override
    public List<String> getPreviewPaths() {
        IThemeFile themeF ;
        if(this.mThemeFile != null) {
            themeF = this.mThemeFile;
        } else if(this.mThemeFileCached != null) {
            themeF = this.mThemeFileCached;
        } else {
            themeF = loadCurrentThemeFile(this.mContext, this.mThemeId, this.mForceUnpackedPath);
        }

        if(themeF == null) {
            if(DEG) {
                AppLog.debug(TAG, "load theme failed: " + this.mThemeId);
            }
            return null;
        } else {
            this.mThemeFileCached = themeF;
            return themeF.getPreviewPaths();
        }
    }

    @Override
    public Bitmap getPreviewBitmap(String previewPath, int sampleSize, int pos) {
        IThemeFile themeF ;
        if(this.mThemeFile != null) {
            themeF = this.mThemeFile;
        } else if(this.mThemeFileCached != null) {
            themeF = this.mThemeFileCached;
        } else {
            themeF = loadCurrentThemeFile(this.mContext, this.mThemeId, this.mForceUnpackedPath);
        }

        if(themeF == null) {
            if(DEG) {
                AppLog.debug(TAG, "load theme failed: " + this.mThemeId);
            }
            return null;
        } else {
            this.mThemeFileCached = themeF;
            return themeF.getPreviewBitmap(previewPath, sampleSize, pos);
        }
    }
}
