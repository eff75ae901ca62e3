package com.zenrorio.launcher.theme.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SimpleWebViewFragment$MyWebViewClient extends WebViewClient {  
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		//loading start
	}

	@Override  
    public void onPageFinished(WebView view, String url) {  
		//loading end
		view.setVisibility(View.VISIBLE);
		// The WebView starts GONE in initView. Here it is made visible and faded from alpha 0 to 1
		// over 200 ms.
		AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(200);
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

	final SimpleWebViewFragment fragment;

    public SimpleWebViewFragment$MyWebViewClient(SimpleWebViewFragment fragment) {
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
		// This makes a blocking HEAD request before routing the URL. A failed request yields -1.
		int resp = fragment.getRespStatus(url);
		if (resp == 404) {
			// a 404 response is currently ignored
		}
    	// URLs ending in ".mp4" go to an external video viewer, and returning true keeps them out
    	// of the WebView. The match is case-sensitive, so ".MP4" or a query after the extension
    	// stays here.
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
