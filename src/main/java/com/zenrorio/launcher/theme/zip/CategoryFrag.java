/*
 * Fragment that shows categories in a pull-to-refresh grid and opens IconGridActivity for the
 * tapped one. onCreate registers with the shared CategoryRequest and builds an ImageLoader over a
 * new request queue and ThemeService's bitmap cache. initView starts the fetch, re-posting itself
 * every 20 ms until an activity is attached. onRequestDone posts MSG_REQ_DONE, whose handler reads
 * the categories and installs a new CategoryAdapter. onDestroy sets mDestroyed, drops pending
 * messages and unregisters, which ends the retry loop.
 */
package com.zenrorio.launcher.theme.zip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.fragment.LazyLoadFrament;
import com.zenrorio.launcher.theme.request.CategoryRequest;
import com.zenrorio.launcher.theme.request.RequestBase.RequestListener;
import com.zenrorio.launcher.theme.service.ThemeService;
import com.zenrorio.launcher.view.pull.PullToRefreshGridView;

import unnamed.AppLog;
import unnamed.ImageLoader;
import unnamed.ImageRequestQueue;
import unnamed.RequestQueues;

public class CategoryFrag extends LazyLoadFrament implements RequestListener {
    private static final boolean DEG = false;
    private static final String TAG = "CategoryFrag";

    Context mCt;
    private PullToRefreshGridView mPullRefreshGridView;

    GridView mGridView;
    CategoryRequest mCategoryRequest;
    CategoryAdapter mCategoryAdapter;
    Categorys.CategoryInfo[] mCategoryInfos;

    private static final int MSG_INIT_VIEW = 1;
    private static final int MSG_REQ_DONE = 2;
    private ImageRequestQueue mImageRequest;
    ImageLoader mImageLoader;

    /**
     * Work posted here runs on the thread that created the fragment, whichever thread calls
     * onRequestDone.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_VIEW:
                    initView();
                    break;
                case MSG_REQ_DONE : 
                    mCategoryInfos = mCategoryRequest.getCategories();
                    // The adapter is rebuilt on each non-null result, so the grid shows the same
                    // array that clicks index.
                    if (mCategoryInfos != null) {
                        mCategoryAdapter = new CategoryAdapter(mCt, mCategoryInfos, mImageLoader);
                        mGridView.setAdapter(mCategoryAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCt = LauncherApp.getInstance();
        // Reset on each create, so a fragment created again after onDestroy can run initView.
        mDestroyed = false;
        mCategoryRequest = CategoryRequest.getInstance(mCt);
        // Paired with removeRequestListener in onDestroy.
        mCategoryRequest.addRequestListener(this);
        
        mImageRequest = RequestQueues.newRequestQueue(mCt);
        mImageLoader = new ImageLoader(mImageRequest, ThemeService.getBitmapLruCache());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Clears pending MSG_INIT_VIEW retries and MSG_REQ_DONE, so neither touches the fragment
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mCategoryRequest.removeRequestListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle bundle) {
        mPullRefreshGridView = (PullToRefreshGridView)inflater.inflate(R.layout.link_image_grid, parent, false);
        mGridView = (GridView)mPullRefreshGridView.getRefreshableView();
        // When the view is rebuilt but the fragment kept its adapter, the existing adapter is
        // reattached instead of waiting for a new request.
        if (mCategoryAdapter != null) {
            mGridView.setAdapter(mCategoryAdapter);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id) {
                Intent intent = new Intent(mCt, IconGridActivity.class);
                // pos indexes mCategoryInfos, the array the current adapter was built from.
                Categorys.CategoryInfo info = mCategoryInfos[pos];
                AppLog.debug(TAG, "cateId:" + info.id);

                // The receiving activity must read the parcelable under this same key.
                intent.putExtra("catory_info", info);
                startActivity(intent);
            }
        });

        // The empty view shows a loading message while the grid has no items; initView replaces it
        // with a network message when the fetch returns false.
        mEmptyTv = new TextView(getActivity());
        mEmptyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mEmptyTv.setGravity(Gravity.CENTER);
        mEmptyTv.setText(R.string.theme_loading);
        mPullRefreshGridView.setEmptyView(mEmptyTv);
        delayLoad(100);
        return mPullRefreshGridView;
        
    }
    private TextView mEmptyTv;
    private boolean mDestroyed;

    @Override
    public void initView() {
        if (mDestroyed) {
            return;
        }
        // Without an activity, the check repeats through MSG_INIT_VIEW after 20 ms until one is
        // attached or mDestroyed is set.
        if (getActivity() == null) { // not attached yet, retry later
            mHandler.sendEmptyMessageDelayed(MSG_INIT_VIEW, 20);
        } else {
            boolean sc = mCategoryRequest.fetchCategory();   
            AppLog.debug(TAG, "sc:" + sc);
            
            // Only a false result changes the text; a true result leaves the loading message until
            // the grid fills.
            if (!sc)
                mEmptyTv.setText(R.string.net_issue);
        }
    }

    @Override
    public void onRequestDone() {
        mHandler.sendEmptyMessage(MSG_REQ_DONE);
    }
}
