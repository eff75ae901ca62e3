/*
 * Shows theme apks in a pull-to-refresh grid, for a list URL taken from the fragment arguments.
 * The list comes from the shared ApkThemeRequest, which reports back through onRequestDone. mCount
 * caps how many entries the adapter exposes, and each pull-up grows it by at most PAGE_NUM. Each
 * preview is looked up in the shared memory cache first, then in a file under sCacheDir, then over
 * the network through ImageLoader. Disk work runs on LauncherApp.workerHandler, and network
 * requests and grid refreshes go through mMyHandler messages. Network results go into the memory
 * cache and are written to disk. A tap clears the item's new sign, then either opens or downloads
 * the apk, or opens its market page.
 */
package com.zenrorio.launcher.theme.apk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.fragment.LazyLoadFrament;
import com.zenrorio.launcher.theme.request.ApkThemeRequest;
import com.zenrorio.launcher.theme.request.RequestBase.RequestListener;
import com.zenrorio.launcher.theme.service.ThemeService;
import com.zenrorio.launcher.view.pull.PullToRefreshBase;
import com.zenrorio.launcher.view.pull.PullToRefreshGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApkHelper;
import unnamed.AppUtils;
import unnamed.BitmapLruCache;
import unnamed.BitmapUtils;
import unnamed.DisplayUtils;
import unnamed.FileCacheUtils;
import unnamed.ImageListener;
import unnamed.ImageLoader;
import unnamed.ImageResponse;
import unnamed.IntentHelper;
import unnamed.OnRefreshListener;
import unnamed.RequestError;
import unnamed.RequestQueues;
import unnamed.ResourceIds;
import unnamed.SimUtils;
import unnamed.AppLog;

public class ApkThemeFrag extends LazyLoadFrament implements AdapterView.OnItemClickListener,
        RequestListener {

    private static final boolean DEG = false;
    private static final String TAG = "ApkThemeFrag";
    public static final String EXTRA_URL = "url";
    private Context mCt;
    PullToRefreshGridView mPullRefreshGridView;
    GridView mGridView;
    LayoutInflater mInflater;
    ImageLoader mImageLoader;
    ImageListener mImageLister;
    BitmapLruCache mBitmapLruCache;
    ArrayList<ApkThemes.ThemeInfo> mThemes;
    /**
     * Preview files are stored here under their cin name, appended directly to this path.
     */
    String sCacheDir = FileCacheUtils.getCacheDir2();
    /**
     * Maps a preview request URL to its file name, so onResponse knows which cache file to write.
     */
    HashMap<String, String> mImageUrlNameMap = new HashMap<String, String>();
    ApkThemeRequest mApkThemeRequests;
    /**
     * Decode and request size for previews, read from dimension resources in onCreate.
     */
    int mPreviewWidth, mPreviewHeight;
    ApkThemeAdapter mAdapter;
    ApkHelper mDownLoadHelper;
    private String mLoadUrl;
    private TextView mEmptyTv;
    public static final int PAGE_NUM = 18;
    private static final int MSG_UPDATE_PAGE = 1;
    private static final int MSG_REFRESH_IMAGE = 2;
    private static final int MSG_LOAD_IMAGE = 3;
    private boolean mInChina;
    String mPicUrlBase;
    /**
     * Number of entries the adapter reports; onRequestDone sets the first page and MSG_UPDATE_PAGE
     * raises it for later pages.
     */
    int mCount = 0;

    Handler mMyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_UPDATE_PAGE:
                // The new count is applied here, together with notifyDataSetChanged, so the grid's
                // size and its refresh change in one step.
                mCount = msg.arg1;
                mPullRefreshGridView.onRefreshComplete();
                mGridView.scrollBy(0, 30);
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_REFRESH_IMAGE:
                mAdapter.notifyDataSetChanged();
                break;
            case MSG_LOAD_IMAGE:
                // arg1 is an index into mThemes, set by loadMorePic or getBitmap.
                int position = msg.arg1;
                ApkThemes.ThemeInfo info = mThemes.get(position);
                String url = mPicUrlBase + info.cin;
                // Recorded before the request starts, so the response can be matched back to its
                // file name.
                mImageUrlNameMap.put(url, info.cin);
                initImageListener();
                mImageLoader.get(url, mImageLister, mPreviewWidth,
                        mPreviewHeight);
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCt = LauncherApp.getInstance();
        mApkThemeRequests = ApkThemeRequest.getInstance(mCt);
        mBitmapLruCache = ThemeService.getBitmapLruCache();
        // The loader shares ThemeService's bitmap cache, the same cache that loadMorePic and
        // getBitmap read directly.
        mImageLoader = new ImageLoader(RequestQueues.getQueue(LauncherApp
                .getInstance()), mBitmapLruCache);

        mPreviewWidth = getResources().getDimensionPixelSize(
                ResourceIds.dimenRes.apk_theme_preview_width);
        mPreviewHeight = getResources().getDimensionPixelSize(
                ResourceIds.dimenRes.apk_theme_preview_height);
        // Preview images are served in a size matching the display width
        mPicUrlBase = "http://203.0.113.7/theme/preview/3x3_w540/";
        // Only exact widths match: 480, 720 and 1080 select their own folder, and any other width,
        // for example 768, keeps the w540 default.
        int displayWidth = DisplayUtils.getDisplayWidth(mCt);
        if (displayWidth == 480) {
            mPicUrlBase = "http://203.0.113.7/theme/preview/3x3_w480/";
        } else if (displayWidth == 720) {
            mPicUrlBase = "http://203.0.113.7/theme/preview/3x3_w720/";
        } else if (displayWidth == 1080) {
            mPicUrlBase = "http://203.0.113.7/theme/preview/3x3_w1080/";
        }

        // Decides in onItemClick whether a tap downloads the apk or opens the market page.
        mInChina = SimUtils.isChinaMobileSim(mCt);
        // The fragment needs an arguments bundle; setLoadUrl can replace this value later.
        mLoadUrl = getArguments().getString(EXTRA_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        mPullRefreshGridView = (PullToRefreshGridView) inflater.inflate(
                ResourceIds.layoutRes.apk_theme_base_fragment, container, false);

        mGridView = mPullRefreshGridView.getRefreshableView();
        // The adapter outlives the view, so a recreated grid is reattached to the existing one.
        if (mAdapter != null) {
            mGridView.setAdapter(mAdapter);
        }
        mPullRefreshGridView
                .setOnRefreshListener(new OnRefreshListener<GridView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        // Pull-down only ends the refresh indicator; the list is not fetched
                        // again.
                        refreshView.onRefreshComplete();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        // Paging runs on the worker because loadMorePic may decode preview files
                        // from disk.
                        LauncherApp.workerHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                boolean hasMore = false;
                                int newCount = mCount;
                                if (mThemes != null) {
                                    int size = mThemes.size();
                                    // Trace with mCount 18: if size is 50, previews 18 and 19 are
                                    // prefetched and newCount becomes 36; if size is 25, 18 and 19
                                    // are prefetched and newCount becomes 25; if size is 19, only
                                    // 18 is prefetched and newCount becomes 19; if size is 18,
                                    // there is nothing more.
                                    if (size >= mCount + PAGE_NUM) {
                                        // Only the first two previews of a new page are
                                        // prefetched; the rest load through getBitmap when their
                                        // cells are drawn.
                                        loadMorePic(mCount, mCount + 2);
                                        newCount = mCount + PAGE_NUM;
                                        hasMore = true;
                                    } else if (size > mCount) {
                                        if (size - mCount > 2) {
                                            loadMorePic(mCount, mCount + 2);
                                        } else {
                                            loadMorePic(mCount, size);
                                        }
                                        newCount = size;
                                        hasMore = true;
                                    }
                                }

                                if (hasMore) {
                                    // The count is carried in arg1 and applied on mMyHandler, not
                                    // on the worker.
                                    mMyHandler.sendMessageDelayed(mMyHandler.obtainMessage(
                                            MSG_UPDATE_PAGE, newCount, 0), 20);
                                } else {
                                    Toast.makeText(
                                            getActivity(),
                                            getText(ResourceIds.stringRes.no_more_themes),
                                            Toast.LENGTH_SHORT).show();
                                    // The end of the refresh is posted to mMyHandler, not done on
                                    // the worker thread.
                                    mMyHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPullRefreshGridView.onRefreshComplete();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });

        mEmptyTv = new TextView(getActivity());
        mEmptyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mEmptyTv.setGravity(Gravity.CENTER);
        mEmptyTv.setText(ResourceIds.stringRes.no_more_themes);
        // The grid shows this text while it has no items; initView changes it to an error message
        // if the fetch cannot start.
        mPullRefreshGridView.setEmptyView(mEmptyTv);
        delayLoad(80);
        return mPullRefreshGridView;
    }

    /**
     * Covers indexes prePage up to end, excluding end. Entries already in the memory cache are
     * skipped. A decodable disk file is put into the memory cache, and anything else becomes a
     * MSG_LOAD_IMAGE network request.
     */
    final void loadMorePic(int prePage, int end) {
        for (int i = prePage; i < end; ++i) {
            ApkThemes.ThemeInfo info = mThemes.get(i);
            String url = mPicUrlBase + info.cin;
            Bitmap bmp = mBitmapLruCache.get(url);
            if (bmp == null) {
                bmp = isCacheFile(info.cin)
                        ? BitmapUtils.decodeFile(sCacheDir + info.cin, true) : null;
                if (bmp == null) {
                    Message msg = Message.obtain(mMyHandler, MSG_LOAD_IMAGE);
                    msg.arg1 = i;
                    mMyHandler.sendMessage(msg);
                } else {
                    mBitmapLruCache.put(url, bmp);
                }
            }
        }
    }

    public void setLoadUrl(String url) {
        mLoadUrl = url;
    }

    /**
     * True only when the name is non-null and sCacheDir plus name resolves to a path inside
     * sCacheDir. For example, "a.jpg" passes, while "../a.jpg" resolves outside the directory and
     * fails. An IOException also gives false, so no file is read or written for that name.
     */
    private boolean isCacheFile(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(sCacheDir).getCanonicalPath() + File.separator;
            return new File(sCacheDir + name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void initView() {
        // Registered before fetchThemes, so this fetch's completion can reach onRequestDone;
        // onDestroy removes it again.
        mApkThemeRequests.addRequestListener(this);
        // When the fetch cannot start, the empty view shows the load-error text instead of the
        // no-more-themes text.
        if (!mApkThemeRequests.fetchThemes(mLoadUrl)) {
            mEmptyTv.setText(ResourceIds.stringRes.themes_load_error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mApkThemeRequests.removeRequestListener(this);
    }

    @Override
    public void onRequestDone() {
        // Before onCreateView there is no grid, and the callback is ignored.
        if (mGridView != null) {
            // The list is looked up by this fragment's own URL.
            mThemes = mApkThemeRequests.getThemeInfos(mLoadUrl);
            if (mThemes != null) {
                if (null == mAdapter) {
                    int size = mThemes.size();

                    // First page: with mCount 0, a list of 40 gives 18, and a list of 10 gives 10.
                    if (size >= mCount + PAGE_NUM) {
                        mCount += PAGE_NUM;
                    } else {
                        mCount = size;
                    }

                    // Creating the adapter also creates the shared image listener.
                    mAdapter = new ApkThemeAdapter(this);
                    mGridView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // initView runs only while mIsInit is false, so clear it for the retry to fetch
                mIsInit = false;
                // With no list yet, the fetch is retried after a short delay.
                delayLoad(10);
            }
            // Item clicks are enabled only after a request has completed, since onItemClick reads
            // mThemes.
            mGridView.setOnItemClickListener(this);
        }
    }

    /**
     * Builds one listener that stays in use for the fragment's life. On a non-null bitmap it
     * caches the bitmap in memory and, if the name passes isCacheFile, saves it as JPEG at quality
     * 100 on the worker. It then refreshes the grid. Errors are ignored, so the cell stays blank
     * until getView asks again.
     */
    final void initImageListener() {
        if (mImageLister == null) {
            mImageLister = new ImageListener() {

                @Override
                public void onErrorResponse(RequestError error) {

                }

                @Override
                public void onResponse(final ImageResponse response,
                        boolean isImmediate) {
                    final Bitmap bmp = response.getBitmap();
                    if (null != bmp) {
                        String url = response.getRequestUrl();
                        // Null when the URL was never recorded; isCacheFile then returns false and
                        // nothing is written to disk.
                        final String iconName = mImageUrlNameMap.get(url);
                        mBitmapLruCache.put(url, bmp);
                        if (isCacheFile(iconName)) {
                            LauncherApp.workerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    FileCacheUtils.saveBitmapAs(iconName, sCacheDir,
                                            bmp, Bitmap.CompressFormat.JPEG, 100);
                                }
                            });
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        // Adapter positions map one-to-one to mThemes indexes.
        ApkThemes.ThemeInfo info = mThemes.get(position);
        if (info.getNewFlag() == 1) {
            // The cleared flag lives only in this in-memory ThemeInfo.
            info.cancelFlag();
            mAdapter.notifyDataSetChanged();
        }

        String packageName = info.n;
        if (mInChina) {
            download(packageName);
        } else {
            goMarket(packageName);
        }
    }

    private void download(String packageName) {
        // An installed apk is opened directly; otherwise a download starts through the ApkHelper
        // instance, which is fetched on first use.
        if (AppUtils.isPackageInstalled(packageName)) {
            IntentHelper.openThemeApk(LauncherApp.getInstance(), packageName);
        } else {
            if (mDownLoadHelper == null) {
                mDownLoadHelper = ApkHelper.getInstance(LauncherApp
                        .getInstance());
            }
            mDownLoadHelper.startDownload(packageName);
        }
    }

    private void goMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // Required because the intent may be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // ignored when no activity can handle the intent
        }
    }

    /**
     * Reads the fragment's fields directly. Its count is frag.mCount rather than the list size, so
     * only the paged prefix of mThemes is shown.
     */
    public static class ApkThemeAdapter extends BaseAdapter {

        final ApkThemeFrag frag;

        public ApkThemeAdapter(ApkThemeFrag fragment) {
            frag = fragment;
            frag.initImageListener();
        }

        @Override
        public int getCount() {
            return frag.mCount;
        }

        @Override
        public Object getItem(int position) {
            return frag.mThemes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so findViewById runs only when a row is first
            // inflated.
            if (convertView == null) {
                convertView = frag.mInflater.inflate(
                        ResourceIds.layoutRes.apk_theme_item, parent, false);
                holder = new ViewHolder();
                holder.preview = (ImageView) convertView
                        .findViewById(ResourceIds.idRes.apk_item_preview);
                holder.sign = (ImageView) convertView
                        .findViewById(ResourceIds.idRes.apk_item_updated);
                holder.name = (TextView) convertView
                        .findViewById(ResourceIds.idRes.apk_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ApkThemes.ThemeInfo info = frag.mThemes.get(i);
            holder.name.setText(info.d);
            // A cache miss returns null and starts a load, so the cell stays blank until a later
            // refresh draws it.
            Bitmap bmp = getBitmap(i);
            if (BitmapUtils.isUsable(bmp)) {
                holder.preview.setImageBitmap(bmp);
            } else {
                AppLog.debug(TAG, " invalid bitmap");
                holder.preview.setImageBitmap(null);
            }

            // The flag is worked out once from the item's date and then cached in the ThemeInfo.
            int newFlag = info.getNewFlag();
            if (newFlag == 1) {
                holder.sign.setVisibility(View.VISIBLE);
            } else {
                holder.sign.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        // Returns the cached preview, or schedules loading it from disk or network
        private Bitmap getBitmap(final int position) {
            // A usable bitmap from the memory cache is returned as is. On a miss, the worker
            // decodes the disk file at preview size. If that succeeds, the bitmap is cached and a
            // refresh is scheduled; if it fails, MSG_LOAD_IMAGE requests the image over the
            // network.
            final ApkThemes.ThemeInfo info = frag.mThemes.get(position);
            final String url = frag.mPicUrlBase + info.cin;
            Bitmap bmp = frag.mBitmapLruCache.get(url);
            if (!BitmapUtils.isUsable(bmp)) {
                LauncherApp.workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String cacheFile = frag.sCacheDir + info.cin;
                        Bitmap bmp = frag.isCacheFile(info.cin)
                                ? BitmapUtils.decodeFile(new File(cacheFile),
                                        frag.mPreviewWidth, frag.mPreviewHeight, true)
                                : null;
                        if (bmp == null) {
                            Message msg = Message.obtain(frag.mMyHandler,
                                    MSG_LOAD_IMAGE);
                            msg.arg1 = position;
                            frag.mMyHandler.sendMessage(msg);
                        } else {
                            frag.mBitmapLruCache.put(url, bmp);
                            // Several disk loads finishing within 100 ms share one pending
                            // MSG_REFRESH_IMAGE, and so one grid refresh.
                            if (!frag.mMyHandler.hasMessages(MSG_REFRESH_IMAGE)) {
                                frag.mMyHandler.sendEmptyMessageDelayed(
                                        MSG_REFRESH_IMAGE,
                                        100);
                            }
                        }
                    }
                });
                // A cached bitmap that isUsable rejects is not returned; getView then clears the
                // image.
                bmp = null;
            }
            return bmp;
        }

        final static class ViewHolder {
            ImageView preview;
            TextView name;
            ImageView sign;
        }
    }

}
