/*
 * Shows one web address in a WebView that is built lazily. onCreate reads the address from the
 * arguments and normalises it. onCreateView inflates a layout and schedules initView 180 ms later
 * through the LazyLoadFrament handler. initView puts an animated loading image into a frame and
 * then adds a hidden WebView above it. MyWebViewClient fades the WebView in when a page finishes,
 * MyWebChromeClient drives a progress bar, and after each load getRespStatus sends a HEAD request
 * for the address on a background thread.
 */
package com.zenrorio.launcher.theme.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.ResourceIds;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.webkit.WebViewClient;
import android.webkit.WebChromeClient;

public class SimpleWebViewFragment extends LazyLoadFrament {
    @SuppressWarnings("unused")
	private final static boolean DEG = false;
    public static final String EXTRA_URL = "url";
    
    String mUrl = null;
    private FrameLayout mView = null;
    ImageView mImageView = null;
    private WebView mWebview = null;
    ProgressBar mPbar = null;
    
    /**
     * True only from initView until onDestroyView; getWebView returns null outside that span.
     */
    private boolean mIsWebViewAvailable;
    
    private RelativeLayout mMainView;
    
    private static final int MSG_CHECK_STATUS = 1;
    /**
     * Delay in milliseconds between starting a load and the status check.
     */
    private static final int CHECK_TIME = 200;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mUrl = getArguments().getString(EXTRA_URL);
        if (!mUrl.startsWith("http")) {
            mUrl = "http://" + mUrl;
        }
	}

	@Override  
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	        Bundle savedInstanceState) {  
		mMainView = (RelativeLayout)inflater.inflate(ResourceIds.layoutRes.frag_webview_layout, container, false);
		// initView builds into mMainView, so each new view, e.g. one recreated from the back stack,
		// is built again.
		mIsInit = false;
    	delayLoad(180L);
        return mMainView;  
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) { 
			case MSG_CHECK_STATUS:
				// HttpClient.execute blocks, so the HEAD request runs on a new thread rather than
				// on the main thread that delivers this message.
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						int resp = getRespStatus(mUrl);
						if (resp == 404) {
							// a 404 response is currently ignored
						}
					}
				});
				th.start();
				break;
			}
		};
	};
	
	/**
	 * Sends a HEAD request and returns its status code, such as 200. Any exception, from building
	 * the request to reading the response, is swallowed and leaves the result at -1. It runs on
	 * the calling thread, so the callers here use background threads.
	 */
	final int getRespStatus(String url) {  
	    int status = -1;  
	    HttpClient client = null;
	    try {  
	        client = new DefaultHttpClient();  
	        HttpHead head = new HttpHead(url);  
	        HttpResponse resp = client.execute(head);  
	        StatusLine sl = resp.getStatusLine();  
	        status = sl.getStatusCode();  
	    } catch (Exception e) {  
	    } finally {
	        if (client != null) {
	            // Runs whether or not execute succeeded, releasing the client's connections.
	            client.getConnectionManager().shutdown();
	        }
	    }
	    
	    return status;  
	}
	
	public void loadUrl(String url) {
		// Does nothing until initView has created the WebView.
		if (mWebview != null) {
			mWebview.loadUrl(url);
			mHandler.sendEmptyMessageDelayed(MSG_CHECK_STATUS, CHECK_TIME);
		}
	}

	@Override  
	public void onDetach() {  
	    super.onDetach();
	    // The WebView is taken out of its frame before it is destroyed.
	    if (mView != null && mWebview != null) {
	    	mView.removeView(mWebview);
	    }
	    if (mWebview != null) {
	    	mWebview.removeAllViews();
	    	mWebview.destroy();
	    }
	}

	@Override  
	public void onPause() {  
	    super.onPause();
	    if (mWebview != null) {
	    	mWebview.onPause();
	    }
	}
	
	@Override
	public void onResume() {
		// The WebView is resumed before the superclass callback, the reverse of the order in
		// onPause.
		if (mWebview != null) {
			mWebview.onResume();
		}
		super.onResume();
	}

	@Override  
	public void onDestroyView() {  
	    mIsWebViewAvailable = false;  
	    super.onDestroyView();  
	}

	@Override  
	public void onDestroy() {
		if (mWebview != null) {
			mWebview.destroy();
			// Cleared so that the null checks in loadUrl, clearCache, reload and onPause skip a
			// destroyed view.
			mWebview = null;
		}
	    super.onDestroy();  
	}

	public WebView getWebView() {
	    return mIsWebViewAvailable ? mWebview : null;
	}

	public void initView() {
		// The delayed message can arrive after detachment. Returning here still marks the fragment
		// initialised, so the views are built only for a view created after that.
		if (getActivity() == null) {
			return;
		}
        // Looked up first because MyWebChromeClient dereferences mPbar as soon as progress is
        // reported.
        mPbar = (ProgressBar)mMainView.findViewById(ResourceIds.idRes.pbar);
        
        mView = (FrameLayout)mMainView.findViewById(ResourceIds.idRes.layout);
        mView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
        		LayoutParams.MATCH_PARENT));
        
        //loading animation
        mImageView = new ImageView(getActivity());
        mImageView.setBackgroundColor(getResources().getColor(android.R.color.white));
        mImageView.setImageResource(ResourceIds.drawableRes.charging_anim);
        mImageView.setScaleType(ScaleType.CENTER_INSIDE);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The start is posted so it runs once the image is attached; the cast requires the
        // charging_anim drawable to be an AnimationDrawable.
        mImageView.post(new Runnable() { 
        	@Override
        	public void run() {
				((AnimationDrawable) mImageView.getDrawable()).start();
        	} 
        });
        // Added before the WebView, so the WebView later sits on top and covers this image once
        // onPageFinished makes it visible.
        mView.addView(mImageView);
        
        
        mWebview = new WebView(getActivity());
        mIsWebViewAvailable = true;
        
        // Kept hidden until MyWebViewClient.onPageFinished shows it, which leaves the loading
        // image visible meanwhile.
        mWebview.setVisibility(View.GONE);
        
        mWebview.setLayoutParams(new ViewGroup.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mUrl != null) {
        	mWebview.setWebViewClient(new SimpleWebViewFragment.MyWebViewClient(this));  
            mWebview.setWebChromeClient(new SimpleWebViewFragment.MyWebChromeClient(this));
            mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebview.getSettings().setUseWideViewPort(true);
            mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); 
            // 设置支持缩放
            mWebview.getSettings().setBuiltInZoomControls(true);
            mWebview.getSettings().setSupportZoom(true);
            //多窗口支持
            mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // 禁止访问本地文件
            mWebview.getSettings().setAllowFileAccess(false);
            //支持localStorage进行本地存储
            mWebview.getSettings().setDomStorageEnabled(true);
            //支持js脚本
            mWebview.getSettings().setJavaScriptEnabled(true);
            //启用app缓存
            mWebview.getSettings().setAppCacheEnabled(true);
            //优先使用缓存
            mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // setDisplayZoomControls exists only from API level 11, so older devices keep their
            // default zoom controls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            	//关闭缩放控制器
            	mWebview.getSettings().setDisplayZoomControls(false);
            }
        }  
        
        // Loading starts before the WebView is added to the frame.
        mWebview.loadUrl(mUrl);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_STATUS, CHECK_TIME);
        mView.addView(mWebview);
	}
	
	public void clearCache() {
		if (mWebview != null) {
			mWebview.clearCache(true);
			mWebview.clearView();
		}
	}
	
	public void reload() {
		if (mWebview != null) {
			mWebview.reload();
		}
	}

    static class MyWebViewClient extends WebViewClient {  
	
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		//loading start
    	}

    	@Override  
        public void onPageFinished(WebView view, String url) {  
    		//loading end
    		view.setVisibility(View.VISIBLE);
    		// Fades the page in from fully transparent to opaque over 200 ms.
    		AlphaAnimation anim = new AlphaAnimation(0, 1);
            anim.setDuration(200);
            view.startAnimation(anim);
            view.setVisibility(View.VISIBLE);
        }

    	final SimpleWebViewFragment fragment;

        public MyWebViewClient(SimpleWebViewFragment fragment) {
        	super();
            this.fragment = fragment;
        }

    	@Override
    	public void onReceivedError(WebView view, int errorCode,
    			String description, String failingUrl) {
    		super.onReceivedError(view, errorCode, description, failingUrl);
    	}

    	@Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		// This starts a HEAD request on a new thread before routing the URL. A failed request yields -1.
    		final String checkUrl = url;
    		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				int resp = fragment.getRespStatus(checkUrl);
    				if (resp == 404) {
    					// a 404 response is currently ignored
    				}
    			}
    		}).start();
        	if (url.endsWith(".mp4")) {
        		Intent intent = new Intent(Intent.ACTION_VIEW);
        		Uri uri = Uri.parse(url);
        		intent.setDataAndType(uri, "video/*");
        		view.getContext().startActivity(intent);
        		return true;
        	}
            return super.shouldOverrideUrlLoading(view, url);
        }  
    }

    static class MyWebChromeClient extends WebChromeClient {  
	  
        @Override  
        public void onProgressChanged(WebView view, int newProgress) {  
            // Shows the bar only while progress is below 100 and the bar is hidden. For example,
            // 35 makes it visible and sets 35, and then 100 sets 100 and hides it again.
            if (newProgress < 100 && 
            		fragment.mPbar.getVisibility() == View.GONE) {
            	fragment.mPbar.setVisibility(View.VISIBLE);
            }
            fragment.mPbar.setProgress(newProgress);
            if(newProgress == 100){  
            	fragment.mPbar.setVisibility(View.GONE);
            }
        }

    	final SimpleWebViewFragment fragment;

        public MyWebChromeClient(SimpleWebViewFragment fragment) {
        	super();
            this.fragment = fragment;
        }
    }
}
