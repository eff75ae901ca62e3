package com.zenrorio.launcher.theme.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.AppLog;
import unnamed.ErrorListener;
import unnamed.ImageRequestQueue;
import unnamed.JsonRequest;
import unnamed.RequestError;
import unnamed.RequestQueues;
import unnamed.ResponseListener;

/**
 * Base of the theme store's shared list requests. A fetch GETs a list of the store server
 * ({"err":0,"len":N,"data":[...]}); once it has been read into the subclass, every listener
 * hears onRequestDone on the main thread. A failed fetch keeps the last list and tells no one.
 */
public abstract class RequestBase {

    public interface RequestListener {
        void onRequestDone();
    }

    static final String SERVER = "http://203.0.113.10/theme/";
    /** Icons of the zip themes, by cin. */
    public static final String ICON_URL_BASE = SERVER + "icon/";
    /** Images of the icon packs, by cin. */
    public static final String PACK_ICON_BASE = SERVER + "iconpack/";

    private static final String TAG = "RequestBase";

    protected final Context mContext;
    private final ImageRequestQueue mQueue;
    private final ArrayList<RequestListener> mListeners = new ArrayList<RequestListener>();
    private final HashSet<String> mRunning = new HashSet<String>();

    protected RequestBase(Context context) {
        mContext = context.getApplicationContext();
        mQueue = RequestQueues.getQueue(mContext);
    }

    public synchronized void addRequestListener(RequestListener l) {
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public synchronized void removeRequestListener(RequestListener l) {
        mListeners.remove(l);
    }

    /**
     * Starts a GET of url unless one is already running. False when there is no network to
     * start it on.
     */
    protected boolean fetch(final String url) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        if (net == null || !net.isConnected()) {
            return false;
        }
        synchronized (mRunning) {
            if (!mRunning.add(url)) {
                return true;
            }
        }
        mQueue.add(new JsonRequest(url, null, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                done(url);
                try {
                    if (json.optInt("err", 0) != 0) {
                        AppLog.warn(TAG, url + " answered err " + json.optInt("err"));
                        return;
                    }
                    onResult(url, json);
                } catch (Exception e) {
                    AppLog.warn(TAG, url + " has a list that can't be read: " + e);
                    return;
                }
                notifyRequestDone();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                done(url);
                AppLog.warn(TAG, url + " failed: " + error);
            }
        }));
        return true;
    }

    private void done(String url) {
        synchronized (mRunning) {
            mRunning.remove(url);
        }
    }

    /** Keeps the list that url answered. */
    protected abstract void onResult(String url, JSONObject json) throws Exception;

    private void notifyRequestDone() {
        ArrayList<RequestListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<RequestListener>(mListeners);
        }
        for (RequestListener l : listeners) {
            l.onRequestDone();
        }
    }

    /**
     * Reads a JSON object into a new instance of type, field by field under the JSON keys
     * (the list classes keep the server's short keys as field names, some package-private).
     */
    static <T> T fromJson(JSONObject json, Class<T> type) throws Exception {
        Constructor<T> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        T obj = ctor.newInstance();
        for (Field f : type.getDeclaredFields()) {
            String key = f.getName();
            if (Modifier.isStatic(f.getModifiers()) || !json.has(key) || json.isNull(key)) {
                continue;
            }
            f.setAccessible(true);
            Class<?> t = f.getType();
            if (t == int.class) {
                f.setInt(obj, json.getInt(key));
            } else if (t == long.class) {
                f.setLong(obj, json.getLong(key));
            } else if (t == boolean.class) {
                f.setBoolean(obj, json.getBoolean(key));
            } else if (t == String.class) {
                f.set(obj, json.getString(key));
            } else if (t.isArray()) {
                JSONArray a = json.getJSONArray(key);
                Object array = Array.newInstance(t.getComponentType(), a.length());
                for (int i = 0; i < a.length(); i++) {
                    Array.set(array, i, fromJson(a.getJSONObject(i), t.getComponentType()));
                }
                f.set(obj, array);
            } else {
                throw new JSONException("no reader for " + type.getName() + "." + key);
            }
        }
        return obj;
    }
}
