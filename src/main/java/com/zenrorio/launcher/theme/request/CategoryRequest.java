/*
 * Holds the zip-theme category list in a single shared instance. fetchCategory asks the base class
 * to GET the category JSON, onResult stores the parsed array, and getCategories returns it.
 */
package com.zenrorio.launcher.theme.request;

import android.content.Context;

import com.zenrorio.launcher.theme.zip.Categorys;

import org.json.JSONObject;

/**
 * The categories of the zip themes.
 */
public class CategoryRequest extends RequestBase {

    /** Category icons, by cin. */
    public static final String CATE_ICON_BASE = SERVER + "category/";
    static final String CATEGORY_URL = SERVER + "data/category.json";

    private static CategoryRequest sInstance;

    /**
     * Volatile, so a read from any thread sees the array that onResult last stored without taking
     * a lock.
     */
    private volatile Categorys.CategoryInfo[] mCategories;

    public static synchronized CategoryRequest getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CategoryRequest(context);
        }
        return sInstance;
    }

    private CategoryRequest(Context context) {
        super(context);
    }

    public boolean fetchCategory() {
        return fetch(CATEGORY_URL);
    }

    /** Null before the list has come. */
    public Categorys.CategoryInfo[] getCategories() {
        return mCategories;
    }

    @Override
    protected void onResult(String url, JSONObject json) throws Exception {
        Categorys categorys = fromJson(json, Categorys.class);
        // A reply without data becomes an empty array, so after the first good answer
        // getCategories no longer returns null.
        mCategories = categorys.data == null ? new Categorys.CategoryInfo[0] : categorys.data;
    }
}
