/*
 * Shows the zip themes of one category in a pull-to-refresh grid and opens CustomizeActivity for
 * the tapped theme. The category arrives as a parcelable extra. Each onResume asks the shared
 * ZipThemeRequest to fetch that category's themes. When the request reports completion through the
 * listener registered in onCreate, the grid gets a new IconGridAdapter over the returned array.
 * The listener is removed again in onDestroy.
 */
package com.zenrorio.launcher.theme.zip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.request.RequestBase.RequestListener;
import com.zenrorio.launcher.theme.request.ZipThemeRequest;
import com.zenrorio.launcher.theme.service.ThemeService;
import com.zenrorio.launcher.theme.zip.Categorys.CategoryInfo;
import com.zenrorio.launcher.theme.zip.ZipThemes.ZipThemeInfo;
import com.zenrorio.launcher.view.pull.PullToRefreshBase;
import com.zenrorio.launcher.view.pull.PullToRefreshGridView;

import unnamed.AnalyticsAgent;
import unnamed.ImageLoader;
import unnamed.ImageRequestQueue;
import unnamed.OnRefreshListener;
import unnamed.RequestQueues;

public class IconGridActivity extends Activity implements OnClickListener,RequestListener {
	private static final boolean DEG = false;
	private static final String TAG = "IconListActivity";
	
	/**
	 * Key for the CategoryInfo parcelable; onCreate reads its n for the title and onResume its id,
	 * so it must be present.
	 */
	public static final String EXTRA_CATORY_INFO = "catory_info";
	
	private TextView mTitle;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private TextView mEmptyTv;
	
	private ImageRequestQueue mImageRequest;
	private ImageLoader mImageLoader;
	private ZipThemeRequest mZipThemeRequest;
	
	/**
	 * Array from the latest onRequestDone; grid positions index it directly in the click handler.
	 */
	ZipThemeInfo[] mThemeInfos;
	private CategoryInfo mCatoryInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_icon_list);
		
		findViewById(R.id.bckbtn).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.actname);
		mTitle.setOnClickListener(this);
	
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		// Both pull directions only show a toast and end the refresh at once; no data is fetched.
		mPullRefreshGridView
				.setOnRefreshListener(new OnRefreshListener<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						Toast.makeText(IconGridActivity.this, "Pull Down!",
								Toast.LENGTH_SHORT).show();
						refreshView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						Toast.makeText(IconGridActivity.this, "Pull Up!",
								Toast.LENGTH_SHORT).show();
						refreshView.onRefreshComplete();
					}
				});
		// A new request queue is paired with ThemeService's bitmap cache, the same memory cache
		// CustomizeActivity reads its preview icon from.
		mImageRequest = RequestQueues.newRequestQueue(getApplicationContext());
		mImageLoader = new ImageLoader(mImageRequest,ThemeService.getBitmapLruCache());
		mZipThemeRequest = ZipThemeRequest.getInstance(getApplicationContext());
		mZipThemeRequest.addRequestListener(this);
		
		mCatoryInfo = getIntent().getParcelableExtra(EXTRA_CATORY_INFO);
		mTitle.setText(mCatoryInfo.n);;

		// The empty view shows the loading or error text while the grid has no items.
		mEmptyTv = new TextView(this);
		mEmptyTv.setGravity(Gravity.CENTER);
		mPullRefreshGridView.setEmptyView(mEmptyTv);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		// Runs on every resume, so returning to the screen fetches again; a false result shows the
		// error text instead of the loading text.
		if (mZipThemeRequest.fetchThemes(mCatoryInfo.id)) {
			mEmptyTv.setText(R.string.loading);
		} else {
			mEmptyTv.setText(R.string.error_message);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mZipThemeRequest.removeRequestListener(this);
	}
	
	@Override
	public void onRequestDone() {
		// Each completion builds a new adapter that replaces the previous one.
		mThemeInfos = mZipThemeRequest.getThemeInfos(mCatoryInfo.id);
		IconGridAdapter adapter = new IconGridAdapter(getApplicationContext(),mThemeInfos,mImageLoader);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				startActivity(new Intent(IconGridActivity.this, CustomizeActivity.class).putExtra(CustomizeActivity.EXTRA_THEME_INFO, mThemeInfos[position]));
			}
			
		});
	}

	@Override
	public void onClick(View v){
		final int id = v.getId();
		if(id == R.id.bckbtn){
			finish();
		}else if(id == R.id.actname){
			finish();
		}
	}
}
