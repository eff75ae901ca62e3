/*
 * Caches zip-theme lists per category. fetchThemes builds the URL from the category id, and
 * onResult recovers that id from the answered URL and stores the parsed array under it.
 */
package com.zenrorio.launcher.theme.request;

import android.content.Context;
import android.util.SparseArray;

import com.zenrorio.launcher.theme.zip.ZipThemes;

import org.json.JSONObject;

/**
 * The zip themes of each category, kept by category id.
 */
public class ZipThemeRequest extends RequestBase {

    /** Theme zips, by zip file name. */
    public static final String THEME_ZIP_URL_BASE = SERVER + "zip/";
    static final String LIST_URL_BASE = SERVER + "data/category/";

    private static ZipThemeRequest sInstance;

    /**
     * Guarded by its own monitor, because it is written in onResult and read in getThemeInfos.
     */
    private final SparseArray<ZipThemes.ZipThemeInfo[]> mThemes = new SparseArray<ZipThemes.ZipThemeInfo[]>();

    public static synchronized ZipThemeRequest getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ZipThemeRequest(context);
        }
        return sInstance;
    }

    private ZipThemeRequest(Context context) {
        super(context);
    }

    public boolean fetchThemes(int categoryId) {
        return fetch(LIST_URL_BASE + categoryId + ".json");
    }

    /** Null before that category's list has come. */
    public ZipThemes.ZipThemeInfo[] getThemeInfos(int categoryId) {
        synchronized (mThemes) {
            return mThemes.get(categoryId);
        }
    }

    @Override
    protected void onResult(String url, JSONObject json) throws Exception {
        // Strips the base and the .json suffix. For example, base + "12.json" becomes "12.json",
        // then "12", then 12. If parsing throws here, the base class drops that reply.
        String name = url.substring(LIST_URL_BASE.length());
        int categoryId = Integer.parseInt(name.substring(0, name.length() - ".json".length()));
        ZipThemes themes = fromJson(json, ZipThemes.class);
        synchronized (mThemes) {
            mThemes.put(categoryId, themes.data == null ? new ZipThemes.ZipThemeInfo[0] : themes.data);
        }
    }
}
