/*
 * Keeps the store's icon-pack list in a single shared instance. fetchIconPacks asks the base class
 * to GET the list, and onResult copies the parsed array into a new ArrayList, published through
 * one volatile write.
 */
package com.zenrorio.launcher.theme.request;

import android.content.Context;

import com.zenrorio.launcher.theme.icon.IconPacks;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The icon packs the store offers.
 */
public class IconPackRequest extends RequestBase {

    static final String ICONPACK_URL = SERVER + "data/iconpack.json";

    private static IconPackRequest sInstance;

    private volatile ArrayList<IconPacks.IconPack> mIconPacks;

    public static synchronized IconPackRequest getIns(Context context) {
        if (sInstance == null) {
            sInstance = new IconPackRequest(context);
        }
        return sInstance;
    }

    private IconPackRequest(Context context) {
        super(context);
    }

    public boolean fetchIconPacks() {
        return fetch(ICONPACK_URL);
    }

    /** Null before the list has come. */
    public ArrayList<IconPacks.IconPack> getIconPacks() {
        return mIconPacks;
    }

    @Override
    protected void onResult(String url, JSONObject json) throws Exception {
        IconPacks packs = fromJson(json, IconPacks.class);
        // A new list is built and assigned whole, so later replies never change the contents of a
        // list a caller already holds. Missing data gives an empty list rather than null.
        ArrayList<IconPacks.IconPack> list = new ArrayList<IconPacks.IconPack>();
        if (packs.data != null) {
            list.addAll(Arrays.asList(packs.data));
        }
        mIconPacks = list;
    }
}
