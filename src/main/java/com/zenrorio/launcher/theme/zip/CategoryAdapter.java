/*
 * Binds an array of category entries to grid cells, each showing the entry's name and an icon.
 * Icons are looked up in the bitmap cache from ThemeService, keyed by the icon URL. On a miss, a
 * worker-thread task tries the disk file named by the entry's cin; if that fails it posts a
 * message back to mMyHandler, which asks the ImageLoader to fetch the URL. A fetched bitmap goes
 * into the memory cache, is saved to disk as PNG on the worker thread, and the grid is redrawn.
 * mImageUrlNameMap links each network response back to the file name it is saved under.
 */
package com.zenrorio.launcher.theme.zip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.request.CategoryRequest;
import com.zenrorio.launcher.theme.service.ThemeService;

import java.util.HashMap;

import unnamed.BitmapLruCache;
import unnamed.BitmapUtils;
import unnamed.FileCacheUtils;
import unnamed.ImageListener;
import unnamed.ImageLoader;
import unnamed.ImageResponse;
import unnamed.RequestError;

public class CategoryAdapter extends BaseAdapter {
    
    private static final String TAG = "CategoryAdapter";
    private static final boolean DEG = false;

    LayoutInflater mInflater;
    Categorys.CategoryInfo[] mCategorys;
    ImageLoader mImageLoader;
    BitmapLruCache mBitmapLruCache;
    /**
     * Directory for icon files, read in getBitmap and written after a network fetch; resolved
     * once, when the class loads.
     */
    static String sCacheDir = FileCacheUtils.getCacheDir2();

    /**
     * Message codes for mMyHandler: a redraw, and a network load for the position in arg1.
     */
    private static final int MSG_REFRESH_IMAGE = 2;
    private static final int MSG_LOAD_IMAGE = 3;
    /**
     * Icon URL to cin, filled just before a network load starts and read in onResponse to name the
     * saved file.
     */
    HashMap<String, String> mImageUrlNameMap = new HashMap<String, String>();
    
    public CategoryAdapter(Context ctx, Categorys.CategoryInfo[] categorys, ImageLoader imageLoader) {
        mInflater = LayoutInflater.from(ctx);
        mCategorys = categorys;
        mImageLoader = imageLoader;
        mBitmapLruCache = ThemeService.getBitmapLruCache();
        // Built once here, so every loader request made by this adapter reports to the same
        // listener.
        initImageListener();
    }

    ImageListener mImageLister;

    private void initImageListener() {

        if (mImageLister == null) {
            mImageLister = new ImageListener() {

                @Override
                public void onErrorResponse(RequestError error) {

                }

                @Override
                public void onResponse(ImageResponse response, boolean isImmediate) {
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        final String url = response.getRequestUrl();
                        final String iconName = mImageUrlNameMap.get(url);
                        
                        // The URL is the same key getBitmap builds from CATE_ICON_BASE plus cin,
                        // so the next redraw finds the icon in memory.
                        mBitmapLruCache.put(url, bitmap);
                        final Bitmap bmp2 = bitmap;

                        // The PNG write runs on the worker thread, under the cin recorded for this
                        // URL.
                        LauncherApp.workerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                FileCacheUtils.saveBitmapAs(iconName, sCacheDir, bmp2, Bitmap.CompressFormat.PNG, 100);
                            }
                        });
                        // The redraw makes getView call getBitmap again, which now hits the memory
                        // cache.
                        notifyDataSetChanged();
                    }

                }
            };
        }
    }

    static class ViewHolder {
        final CategoryAdapter ct;
        ViewHolder(CategoryAdapter category) {
            ct = category;
        }
        ImageView preview;
        ImageView sign;
        TextView name;
    }

    /**
     * Returns the memory-cached icon for a position, or null after starting an asynchronous load
     * that later triggers a redraw. For an entry with cin "abc", the cache key is CATE_ICON_BASE +
     * "abc" and the disk file is sCacheDir + "abc". Each call on an uncached entry posts another
     * worker task.
     */
    private Bitmap getBitmap(final int pos) {
        final Categorys.CategoryInfo info = mCategorys[pos];
        final String url = CategoryRequest.CATE_ICON_BASE + info.cin;
        Bitmap bitmap = mBitmapLruCache.get(url);
        if (!BitmapUtils.isUsable(bitmap)) {
            // not in memory: try the file cache, else fetch from the network
            LauncherApp.workerHandler.post(new Runnable() {
                @Override
                public void run() {

                    final Bitmap bmp = BitmapUtils.decodeFile(sCacheDir + info.cin, true);
                    // No usable file on disk, so the position is handed to mMyHandler for a
                    // network fetch.
                    if (bmp == null) {
                        Message msg = Message.obtain(mMyHandler, MSG_LOAD_IMAGE);
                        msg.arg1 = pos;
                        mMyHandler.sendMessage(msg);
                    } else {
                        mBitmapLruCache.put(url, bmp);
                        // The hasMessages check means several disk hits within 50 ms produce only
                        // one notifyDataSetChanged.
                        if (!mMyHandler.hasMessages(MSG_REFRESH_IMAGE)) {
                            mMyHandler.sendEmptyMessageDelayed(MSG_REFRESH_IMAGE, 50);
                        }
                    }
                }
            });
            // Null is returned even when the cache held a bitmap that isUsable rejected.
            bitmap = null;
        }
        return bitmap;
    }
    /**
     * A Handler built with no arguments runs its messages on the thread that created the adapter,
     * so redraws and loader calls happen there, not on the worker.
     */
    Handler mMyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_IMAGE :
                    notifyDataSetChanged();
                    break;
                case MSG_LOAD_IMAGE : 
                    // arg1 is the position captured when the disk lookup missed, and it indexes
                    // the same mCategorys array.
                    Categorys.CategoryInfo info = mCategorys[msg.arg1];
                    String iconUrl = CategoryRequest.CATE_ICON_BASE + info.cin;
                    // The name is stored before the request starts, so the listener can find it
                    // whenever the response arrives.
                    mImageUrlNameMap.put(iconUrl, info.cin);
                    mImageLoader.get(iconUrl, mImageLister); 
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getCount() {
        return mCategorys.length;
    }

    @Override
    public Object getItem(int pos) {
        return mCategorys[pos];
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // New cells are inflated and their child views cached in a ViewHolder; recycled cells
        // reuse the holder from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.category_item, parent, false);
            holder = new ViewHolder(this);
            holder.preview = (ImageView)convertView.findViewById(R.id.theme_preview);
            holder.sign = (ImageView)convertView.findViewById(R.id.theme_password);
            holder.name = (TextView)convertView.findViewById(R.id.theme_name);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        Categorys.CategoryInfo info = mCategorys[pos];
        holder.name.setText(info.n);
        
        Bitmap bitmap = getBitmap(pos);
        // A null or unusable bitmap clears the image, so a recycled cell doesn't keep showing
        // another entry's icon.
        if (!BitmapUtils.isUsable(bitmap)) {
            holder.preview.setImageBitmap(null);
        } else {
            holder.preview.setImageBitmap(bitmap);
        }
        return convertView;
    }
}
