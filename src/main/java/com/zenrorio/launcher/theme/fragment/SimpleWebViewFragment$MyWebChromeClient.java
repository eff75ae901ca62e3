package com.zenrorio.launcher.theme.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SimpleWebViewFragment$MyWebChromeClient extends WebChromeClient {  
	  
    @Override  
    public void onProgressChanged(WebView view, int newProgress) {  
        // Progress runs 0 to 100. The bar reappears when a new load reports below 100 and hides at
        // 100. mPbar must already be set by initView.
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

    public SimpleWebViewFragment$MyWebChromeClient(SimpleWebViewFragment fragment) {
    	super();
        this.fragment = fragment;
    }
}
