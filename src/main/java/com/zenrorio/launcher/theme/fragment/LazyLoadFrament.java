package com.zenrorio.launcher.theme.fragment;

import android.os.Handler;
import android.os.Message;

import unnamed.DataEntry;

/**
 * Subclasses build their views in initView after a delay. mIsInit makes repeated delayLoad calls
 * run initView at most once, until a subclass clears it.
 */
public abstract class LazyLoadFrament extends DataEntry {
	private final static boolean DEG = false;
	private final static String TAG = "LazyLoadFrament";
	public final static int MSG_INIT = 0;
	
	
	protected boolean mIsInit;
	
	public LazyLoadFrament() {
		super();
	}
	
	public void delayLoad(long delay) {
		mLoadHandler.sendEmptyMessageDelayed(MSG_INIT, delay);
	}
	
	private Handler mLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT:
				if (!mIsInit) {
					initView();
					// The flag is set even if initView returned early, so it does not run again
					// until a subclass clears the flag.
					mIsInit = true;
				}
				break;
			}
		}
	};

	public abstract void initView();
}
