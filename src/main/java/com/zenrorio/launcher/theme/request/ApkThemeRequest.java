package com.zenrorio.launcher.theme.request;

import android.content.Context;

import com.zenrorio.launcher.theme.apk.ApkThemes;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The online APK theme lists (featured, hot), each kept under the URL it came from.
 */
public class ApkThemeRequest extends RequestBase {

    private static ApkThemeRequest sInstance;

    /** Set once the user has seen the featured / hot tab's "new" count. */
    public boolean mFeatureNewFlagCleaned;
    public boolean mHotNewFlagCleaned;

    private final HashMap<String, ArrayList<ApkThemes.ThemeInfo>> mThemes =
            new HashMap<String, ArrayList<ApkThemes.ThemeInfo>>();

    public static synchronized ApkThemeRequest getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApkThemeRequest(context);
        }
        return sInstance;
    }

    private ApkThemeRequest(Context context) {
        super(context);
    }

    public boolean fetchThemes(String url) {
        return fetch(url);
    }

    /** The last list url answered; null before it has answered. */
    public ArrayList<ApkThemes.ThemeInfo> getThemeInfos(String url) {
        synchronized (mThemes) {
            return mThemes.get(url);
        }
    }

    @Override
    protected void onResult(String url, JSONObject json) throws Exception {
        ApkThemes themes = fromJson(json, ApkThemes.class);
        ArrayList<ApkThemes.ThemeInfo> list = new ArrayList<ApkThemes.ThemeInfo>();
        if (themes.data != null) {
            list.addAll(Arrays.asList(themes.data));
        }
        synchronized (mThemes) {
            mThemes.put(url, list);
        }
    }
}
