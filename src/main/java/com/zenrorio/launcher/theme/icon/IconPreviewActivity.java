/*
 * Shows the preview images of one icon pack, named by the iconpkg intent extra, as pages of a
 * ViewPager with a dot indicator. The set button binds to the license service; once bound, it asks
 * the service to use that pack for icon overrides and then starts the home activity. The back
 * arrow and the title both log an event and close the screen. onStart and onStop register and
 * unregister the activity with ServiceRegistry, and onResume and onPause report to the analytics
 * agent.
 */
package com.zenrorio.launcher.theme.icon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.ThemeImpl;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsAgent;
import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.BasePagerAdapter;
import unnamed.BindListener;
import unnamed.BitmapUtils;
import unnamed.ILauncherService;
import unnamed.LicenseServiceConnector;
import unnamed.ServiceRegistry;

public class IconPreviewActivity extends Activity implements View.OnClickListener {

    private static final int MSG_FINISH = 1;

    /**
     * Action started by safeStartHome after a pack has been applied.
     */
    public static final String HOME_ACTION = "com.zenrorio.launcher.action.MAIN";
    public static final String OPEN_ACTTION = "com.zenrorio.launcher.thmem.action.OPENED";

    private static final String TAG = "IconPreviewActivity";
    
    private static boolean DEG = false;
    
    private Button mSetBtn;
    private ViewPager mPager;

    private ProgressDialog mDialog;
    private ArrayList<ImageView> mImgPreviews;

    private ThemeImpl mIconTheme;
    private String mThemeName;
    String mIconThemePkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpagerindicator);

        mIconThemePkg = getIntent().getStringExtra("iconpkg");
        if (DEG) AppLog.debug( TAG, ",mIconThemePkg: " + mIconThemePkg);
        mIconTheme = new ThemeImpl(this, mIconThemePkg, true);
        if (mIconTheme == null) {
            Analytics.logError("IconTheme null", "mIconThemePkg is" + mIconThemePkg + ", mThemeName:" + mThemeName);
            finish();
            return;
        }
        mThemeName = mIconTheme.getThemeName();

        int w = -1;
        int h = -1;

        mImgPreviews = new ArrayList<ImageView>();
        List<String> paths = mIconTheme.getPreviewPaths();
        // A path whose bitmap is null gets no page; a bitmap that isUsable rejects still gets a
        // page, left without an image.
        for (String path : paths) {
            Bitmap bm = mIconTheme.getPreviewBitmap(path, w, h);
            if (bm != null) {
                ImageView imv = new ImageView(this);
                if (BitmapUtils.isUsable(bm)) {
                    imv.setImageBitmap(bm);
                }
                mImgPreviews.add(imv);
            }
        }

        // The adapter holds this same list, so the page count equals the number of previews kept
        // above.
        MyPagerAdapter adapter = new MyPagerAdapter(mImgPreviews);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);

        final CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        // With zero or one page the indicator is hidden but keeps its space, because INVISIBLE is
        // used rather than GONE.
        if (mImgPreviews.size() <= 1) {
            mIndicator.setVisibility(View.INVISIBLE);
        }

        mSetBtn = (Button)findViewById(R.id.btn_set);
        mSetBtn.setText(R.string.set);
        mSetBtn.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView nameTv = (TextView)findViewById(R.id.tv_name);
        nameTv.setText(mThemeName);
        nameTv.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the activity is registered only while started.
        ServiceRegistry.getInstance((Context) this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ServiceRegistry.getInstance((Context) this).unregister(this);
    }

    /**
     * Starts the HOME_ACTION activity in a new task; any exception, such as no matching activity,
     * is swallowed so a failure here does not crash the screen.
     */
    public void safeStartHome() {
        Intent setup = new Intent(HOME_ACTION);
        setup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(setup);
        } catch (Exception ex) {
            // no activity handles the home action
        }
    }

    ILauncherService mServiceProxy = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The service call and the home start run in onBindSuccess, passing the pack package as both
     * arguments. On a RemoteException the trace is printed and home is not started.
     */
    public void applyTheme() {
        final LicenseServiceConnector connector = LicenseServiceConnector.getInstance(getApplicationContext());
        connector.bind(new BindListener() {
            @Override
            public void onBindSuccess() {
                ILauncherService service = connector.getService();
                try {
                    service.setIconOverride(mIconThemePkg, mIconThemePkg);
                    safeStartHome();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The set button is matched by reference, the other two by id; the back arrow and the
        // title behave the same.
        if (view == mSetBtn) {
            applyTheme();
        } else if (id == R.id.iv_back) {
            Analytics.logOperationWithValue("back", mThemeName);
            finish();
        } else if (id == R.id.tv_name) {
            Analytics.logOperationWithValue("back", mThemeName);
            finish();
        }
    }

    /**
     * Pages are the ImageViews built in onCreate and are reused, not recreated. instantiateItem
     * adds the view at index 0 and returns the view itself as the page key, which is why
     * isViewFromObject compares by identity; destroyItem removes that same view.
     */
    class MyPagerAdapter extends BasePagerAdapter {
        private List<ImageView> mImgPreviews;
        
        public MyPagerAdapter(@SuppressWarnings("rawtypes") List mImgPreviews) {
            this.mImgPreviews = mImgPreviews;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager vp = (ViewPager) container;
            vp.addView(mImgPreviews.get(position), 0);
            return mImgPreviews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager vp = (ViewPager) container;
            vp.removeView(mImgPreviews.get(position));
        }

        @Override
        public int getCount() {
            return mImgPreviews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
