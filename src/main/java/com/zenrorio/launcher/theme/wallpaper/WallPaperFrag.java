/*
 * A fragment that lets the user preview and apply a wallpaper, an icon label color and a
 * background color for a grid of desktop icons. onCreate takes shared singletons, and onCreateView
 * finds the views and binds the license service connector. onBindSuccess reads the saved colors
 * and wallpaper path from the service, then posts handler messages that set up the seekbars, the
 * background, the icon grid and, once thumbnails are built, the preview strip. Preview selection
 * and seekbar drags change only this screen until the apply button sends the chosen wallpaper and
 * colors to the service and starts Launcher. onResume posts a check that reloads icons and
 * thumbnails if the theme changed.
 */
package com.zenrorio.launcher.theme.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.screen.CellLayout;
import com.zenrorio.launcher.screen.CustimizeCellLayout;
import com.zenrorio.launcher.theme.service.ThemeControler;
import com.zenrorio.launcher.theme.zip.DesktopInfoLoader;
import com.zenrorio.launcher.view.AbsIconView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AssetLoader;
import unnamed.Analytics;
import unnamed.BindListener;
import unnamed.BitmapUtils;
import unnamed.DataEntry;
import unnamed.DesktopItemInfo;
import unnamed.FastBitmapDrawable;
import unnamed.IconBitmaps;
import unnamed.IconCache;
import unnamed.ILauncherService;
import unnamed.LicenseServiceConnector;
import unnamed.OnItemSelectedListener;
import unnamed.PaintHelper;
import unnamed.ThemePrefs;
import unnamed.Utils;
import unnamed.WallpaperPickerDialog;
import unnamed.WallpaperUtils;

/**
 * Acts as its own listener for clicks, seekbar changes, preview selection and service binding.
 * Work that needs the service waits for onBindSuccess.
 */
public class WallPaperFrag extends DataEntry implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, PreviewScrollView.OnItemSelectListener, BindListener {

    private static final String TAG = "WallPaperFrag";

    private static final boolean DEG = false;

    private static final int MSG_INIT_PREVIEW = 0x01;

    private static final int MSG_INIT_SEEKVIEW = 0x02;

    private static final int MSG_INIT_DESKTOP = 0x03;

    private static final int MSG_REFRESH_THEME = 0x04;

    private static final int MSG_SET_WALLPAPER = 0x05;

    /**
     * Palette for icon label colors. The text seekbar's progress is an index into it, so the
     * seekbar's max is the length minus one.
     */
    private static int[] sTextColor = {
            16777215, -13358168, -11823105, -6694414, -16012926, -16723429,
            -4981247, -6250336, -1, -16777216, -13487566, -11577501,
            -6915364, -7929767, -2419061, -182713, -20456, -1186041,
    };

    /**
     * Palette for the cell layout background color, indexed by the alpha seekbar's progress in the
     * same way.
     */
    private static int[] sAlphaColor = {

    -16777216, -436207616, -855638016, -1358954481, -1778384896, 2097152000,
            1677721600, 1258291200, 838860800, 419430400, 0,
            436207615, 855638015, 1275068415, 1694498815, 2113929215,
            -1761607681, -1342177281, -838860801, -419430401, -1, };

    private Button mApply;

    PreviewBitmapBuilder mPreviewBuilder;

    private ArrayList<String> mWallPaperPaths;

    private ImageView mBackground;

    private LayoutInflater mInflater;

    private PreviewScrollView mPreview;

    private CustimizeCellLayout mCellLayout;

    private int mPreviewItemNum;

    private SeekBar mBottomTextSeekbar, mBottomAlphaSeekbar;

    private ImageView mPlusView;

    /**
     * Stays 0 until intTextSeekbar runs. onProgressChanged only indexes the palette when progress
     * is within this bound.
     */
    private int mTextSeekbarMax = 0;

    private int mAlphaSeekbarMax = 0;

    DesktopInfoLoader mIconInfoLoader;

    ArrayList<DesktopItemInfo> mLoadedInfoList;

    /**
     * Current label color: loaded from the service at bind time, changed by the text seekbar, and
     * written back on apply.
     */
    private int mSelectedFontColor;

    /**
     * Current background color of the icon grid: loaded at bind time, changed by the alpha
     * seekbar, and written back on apply.
     */
    private int mSelectedAlphaColor;

    private IconCache mBigIconCache;

    private View mViewRoot;

    LicenseServiceConnector mConnector;

    Context mCt;

    /**
     * Wallpaper path the service reported at bind time. It preselects a thumbnail and stops apply
     * from resending the same wallpaper.
     */
    String mInitWallPaper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCt = LauncherApp.getInstance();
        mConnector = LicenseServiceConnector.getInstance(mCt);
        mPreviewBuilder = PreviewBitmapBuilder.getIns(mCt);
        mIconInfoLoader = DesktopInfoLoader.getIns(mCt);
        // Cache used by createCellItem for icons and for the drawablePadding theme value.
        mBigIconCache = LauncherApp.getCache(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup,
                             Bundle bundle) {
        mInflater = inflater;
        mViewRoot = mInflater.inflate(R.layout.fragment_theme_wallpaper, viewgroup, false);
        mBackground = (ImageView) mViewRoot.findViewById(R.id.bk);
        mCellLayout = (CustimizeCellLayout) mViewRoot.findViewById(R.id.cell_layout);
        mApply = (Button) mViewRoot.findViewById(R.id.title_ok);
        mApply.setOnClickListener(this);
        ViewGroup bottomRoot = (ViewGroup) mViewRoot.findViewById(R.id.bottom_root);
        mPreview = (PreviewScrollView) bottomRoot.findViewById(R.id.wallpaper_preview);
        mPreview.setOnItemSelectListener(this);
        mBottomAlphaSeekbar = (SeekBar) bottomRoot.findViewById(R.id.bottom_alpha_seekbar);
        mBottomAlphaSeekbar.setOnSeekBarChangeListener(this);
        mBottomTextSeekbar = (SeekBar) bottomRoot.findViewById(R.id.bottom_text_seekbar);
        mBottomTextSeekbar.setOnSeekBarChangeListener(this);
        mPlusView = (ImageView) bottomRoot.findViewById(R.id.wallpaper_plus);
        mPlusView.setOnClickListener(this);

        // The rest of the setup runs in onBindSuccess and uses the views found above, so the bind
        // comes only after they are assigned.
        mConnector.bind(this);
        return mViewRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses a short delay. The handler reloads only when ThemeControler reports that the theme
        // changed.
        mMyHandler.sendEmptyMessageDelayed(MSG_REFRESH_THEME, 50);
    }

    @Override
    public void onBindSuccess() {
        ILauncherService stub = mConnector.getService();

        // 0xfffffffe is a sentinel. If the remote call throws or returns this value, the font
        // color falls back to the theme's desktop_font_color. If the call throws, the background
        // color stays 0.
        mSelectedFontColor = 0xfffffffe;
        mSelectedAlphaColor = 0x0;

        try {
            // The font color is read through getPageCount and the background color through
            // getIconSize. Apply writes them back through setGridColumns and setCurrentPage.
            mSelectedFontColor = stub.getPageCount();
            mSelectedAlphaColor = stub.getIconSize();
            mInitWallPaper = stub.getWallpaperPath();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (mSelectedFontColor == 0xfffffffe) {
            mSelectedFontColor = (int) LauncherApp.getCache(true).getThemeFloat("desktop_font_color", false);
        }
        // The seekbars are initialised from the values just loaded, and the system wallpaper is
        // shown as the background after 100 ms.
        mMyHandler.sendEmptyMessage(MSG_INIT_SEEKVIEW);
        mMyHandler.sendEmptyMessageDelayed(MSG_SET_WALLPAPER, 100);
        // The listener is set before the build starts, so the done callback has a target. That
        // callback posts MSG_INIT_PREVIEW back to the handler.
        mPreviewBuilder.setBuildListener(new PreviewBitmapBuilder.BuildListener() {
            @Override
            public void onBuildDone() {
                mMyHandler.sendEmptyMessage(MSG_INIT_PREVIEW);
            }
        });
        mPreviewBuilder.buildWallPaperThumbs(mInitWallPaper);
        mMyHandler.sendEmptyMessage(MSG_INIT_DESKTOP);
        // Shows the loaded background color at once. The alpha seekbar is positioned to match it
        // when MSG_INIT_SEEKVIEW is handled.
        mCellLayout.setBackgroundColor(mSelectedAlphaColor);
    }

    //根据桌面项生成一个图标视图
    public View createCellItem(int layoutId, ViewGroup parent, DesktopItemInfo info) {
        // Inflated against the parent without attaching, so bindItems can read or replace its
        // layout params before adding it.
        AbsIconView view = (AbsIconView) mInflater.inflate(layoutId, parent, false);
        view.setBigIcon(true);
        view.setCompoundDrawablesWithIntrinsicBounds(null, info.getIcon(mBigIconCache), null, null);
        view.setShowNew(info.isNew);
        view.setText(info.title);
        view.setTag(info);

        // The padding is the theme's drawablePadding, divided by PaintHelper.maxDensity and
        // multiplied by the icon scale for this context.
        view.setCompoundDrawablePadding((int) (mBigIconCache.getThemeFloat("drawablePadding", false) / PaintHelper.maxDensity * IconBitmaps.getIconScale(mCt)));
        view.setTextColor(mSelectedFontColor);

        float scaleFactor;

        // Both branches move the factor halfway toward scaleY. For example, scaleY 0.8 gives 1 -
        // 0.2/2 = 0.9 and a 10.8 text size, while scaleY 1.4 gives 1.2 and 14.4.
        if (1 > PaintHelper.scaleY) {
            scaleFactor = 1 - Math.abs(1 - PaintHelper.scaleY) / 2;
        } else {
            scaleFactor = 1 + Math.abs(1 - PaintHelper.scaleY) / 2;
        }

        view.setTextSize(scaleFactor * 12);

        // Links the info back to this view.
        info.setHostView(view);

        return view;
    }

    /**
     * Shows the system wallpaper's fast drawable behind the preview. API 16 and later use
     * setBackground; older levels use setBackgroundDrawable.
     */
    final void setWallPaperAsBkg() {
        WallpaperManager manager = WallpaperManager.getInstance(mCt);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBackground.setBackground(manager.getFastDrawable());
        } else {
            mBackground.setBackgroundDrawable(manager.getFastDrawable());
        }
    }

    //将桌面项绑定到布局中
    public void bindItems(ArrayList<DesktopItemInfo> infos) {
        // Clearing first lets a theme refresh rebind without leaving duplicate icons.
        mCellLayout.removeAllViews();
        for (DesktopItemInfo info : infos) {
            View view = createCellItem(R.layout.sdk_dragsort_item, mCellLayout, info);
            // If inflation gave no params, a new 1x1 cell is made at the item's position.
            // Otherwise both the cell position and the drag position are overwritten, and the span
            // is forced to 1x1.
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new CellLayout.LayoutParams(info.cellX, info.cellY, 1, 1);
            } else {
                lp.cellX = info.cellX;
                lp.cellY = info.cellY;
                lp.dragCellX = info.cellX;
                lp.dragCellY = info.cellY;
                lp.cellSpanX = 1;
                lp.cellSpanY = 1;
            }
            mCellLayout.addView(view, -1, lp);
        }
    }

    /**
     * Moves the seekbar to the palette index of the current font color. If no entry matches, it
     * uses the midpoint: with 18 colors the max is 17 and the progress is 17 / 2 = 8.
     */
    final void intTextSeekbar() {
        mTextSeekbarMax = sTextColor.length - 1;
        mBottomTextSeekbar.setMax(mTextSeekbarMax);

        boolean progressSetted = false;
        for (int i = 0; i <= mTextSeekbarMax; i++) {
            if (mSelectedFontColor == sTextColor[i]) {
                mBottomTextSeekbar.setProgress(i);
                progressSetted = true;
                break;
            }
        }
        if (!progressSetted) {
            mBottomTextSeekbar.setProgress(mTextSeekbarMax / 2);
        }
    }

    /**
     * Moves the seekbar to the index whose color equals the current background color. There is no
     * fallback, so with no match the progress keeps its previous value.
     */
    final void initAlphaSeekbar() {
        mAlphaSeekbarMax = sAlphaColor.length - 1;
        mBottomAlphaSeekbar.setMax(mAlphaSeekbarMax);

        for (int i = 0; i <= mAlphaSeekbarMax; i++) {
            if (mSelectedAlphaColor == sAlphaColor[i]) {
                mBottomAlphaSeekbar.setProgress(i);
                continue;
            }
        }
    }

    /**
     * Runs after the thumbnail build finishes. It selects the thumbnail whose path equals the
     * initial wallpaper, or the first one when no initial path exists. If a path exists but
     * matches no thumbnail, nothing is selected.
     */
    final void initPreview() {
        ArrayList<Bitmap> previews = mPreviewBuilder.getWallPaperBitmapThumbs();
        mPreviewItemNum = previews.size();
        mWallPaperPaths = mPreviewBuilder.getWallPaperPaths();
        mPreview.showPreviews(previews, mWallPaperPaths);

        //选中初始壁纸
        if (!TextUtils.isEmpty(mInitWallPaper)) {
            int count = mWallPaperPaths.size();
            for (int i = 0; i < count; i++) {
                String wp = mWallPaperPaths.get(i);
                if (mInitWallPaper.equals(wp)) {
                    mPreview.setPrevicewSelected(i);
                    break;
                }
            }
        } else {
            mPreview.setPrevicewSelected(0);
        }

    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment. All view updates, including the build-done callback, are routed
     * through it.
     */
    Handler mMyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_PREVIEW: {
                    initPreview();
                    break;
                }

                case MSG_INIT_SEEKVIEW: {
                    intTextSeekbar();
                    initAlphaSeekbar();
                    break;
                }

                case MSG_INIT_DESKTOP: {
                    mLoadedInfoList = mIconInfoLoader.getLoadedDesktopItems(false);
                    bindItems(mLoadedInfoList);
                    break;
                }

                case MSG_REFRESH_THEME: {
                    // Rebuilding the thumbnails triggers the build listener set in onBindSuccess,
                    // which posts MSG_INIT_PREVIEW again.
                    if (ThemeControler.getIns(mCt).checkThemeChanged()) {
                        mLoadedInfoList = mIconInfoLoader.getLoadedDesktopItems(false);
                        bindItems(mLoadedInfoList);
                        mPreviewBuilder.buildWallPaperThumbs(mInitWallPaper);
                        setWallPaperAsBkg();
                    }
                    break;
                }

                case MSG_SET_WALLPAPER: {
                    setWallPaperAsBkg();
                    break;
                }
            }
        }

    };

    @Override
    public void onClick(View v) {
        // The plus view opens a picker. On a real selection, the picker finishes the hosting
        // activity and asks the service to refresh icons.
        if (v == mPlusView) {
            WallpaperPickerDialog chooser = new WallpaperPickerDialog(getActivity());
            chooser.setSelectionListener(new OnItemSelectedListener() {
                @Override
                public void onSelectedItem(int position) {
                    // -1 means nothing was chosen, so nothing is finished or logged.
                    if (position != -1) {
                        try {
                            getActivity().finish();
                            mConnector.getService().refreshIcons();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Analytics.logOperationWithValue("set_wp", "plus");
                    }
                }
            });
            chooser.show();


        } else if (v == mApply) {
            // The wallpaper is sent only if a thumbnail was selected, it is not "using_curr", and
            // it differs from mInitWallPaper. Selecting the initial path again keeps the current
            // wallpaper.
            boolean keepWallPaper = true;
            if (mUsingWallpaper != null) {
                if (!mUsingWallpaper.equals("using_curr")) {
                    if (!mUsingWallpaper.equals(mInitWallPaper)) {
                        applyWallPaper(mUsingWallpaper);
                        keepWallPaper = false;
                    }
                }
            }

            ILauncherService stub = mConnector.getService();
            if (stub != null) {
                try {
                    // removePackage receives the wallpaper path only when a new wallpaper was
                    // applied. The colors are written whenever the service is available.
                    if (keepWallPaper == false) {
                        stub.removePackage(mUsingWallpaper);
                    }
                    stub.setGridColumns(mSelectedFontColor);
                    stub.setCurrentPage(mSelectedAlphaColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Returns to Launcher even when the service is unavailable.
            goLauncher();
        }
    }

    private void goLauncher() {
        Intent intent = new Intent(mCt, Launcher.class);
        startActivity(intent);
    }

    /**
     * Turns a wallpaper key into a stream. "using_theme" reads the theme cache, paths starting
     * with "wallpaper" are opened through AssetLoader, and anything else is opened as a file.
     * Returns null for an empty path or a missing file.
     */
    private InputStream getStream(String path) {
        InputStream is = null;
        if (!TextUtils.isEmpty(path)) {
            if (path.equals("using_theme")) {
                is = LauncherApp.getCache(true).getWallpaperStream();
            } else {
                if (path.startsWith("wallpaper")) {
                    is = AssetLoader.openStream(mCt, path);
                } else {
                    try {
                        is = new FileInputStream(new File(path));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return is;
    }

    /**
     * A theme wallpaper is sent by current theme id and any other wallpaper by its path. The toast
     * is shown in both cases.
     */
    private void applyWallPaper(String wallPaper) {

        if (wallPaper.equals("using_theme")) {
            WallpaperUtils.sendThemeName(mCt, ThemePrefs.getCurrentThemeId(mCt));
        } else {
            WallpaperUtils.sendWallFile(mCt, wallPaper);
        }
        Toast.makeText(mCt, R.string.set_wallpaper_done, Toast.LENGTH_LONG).show();
    }

    /**
     * Null until a preview is selected. Apply treats null as keeping the current wallpaper.
     */
    private String mUsingWallpaper;

    @Override
    public void onItemSelect(int position) {
        // A position past the known paths changes nothing but is still logged below.
        int count = mWallPaperPaths.size();
        if (position < count) {
            mUsingWallpaper = mWallPaperPaths.get(position);
            if (mUsingWallpaper.equals("using_curr")) {
                setWallPaperAsBkg();
                return;
            } else {
                InputStream is = getStream(mUsingWallpaper);
                // If the drawable runs out of memory, one forced GC and retry follow. A second
                // OutOfMemoryError propagates.
                Bitmap bitmap = BitmapUtils.decodeStream(is, null);
                FastBitmapDrawable drawable;
                try {
                    drawable = new FastBitmapDrawable(bitmap);
                } catch (OutOfMemoryError e) {
                    Utils.forceGc();
                    drawable = new FastBitmapDrawable(bitmap);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mBackground.setBackground(drawable);
                } else {
                    mBackground.setBackgroundDrawable(drawable);
                }

                // The stream is closed after decoding, whether or not the bitmap decoded.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Analytics.logOperationWithValue("set_wp", "self");
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress,
                                  boolean userTriggered) {
        // Reacts only to user drags, so the setProgress calls in the seekbar init methods do not
        // overwrite the loaded colors.
        if (userTriggered && progress >= 0) {
            if (seekbar == mBottomTextSeekbar) {
                if (progress <= mTextSeekbarMax) {
                    mSelectedFontColor = sTextColor[progress];
                    // Recolors every child as an AbsIconView, which holds as long as bindItems is
                    // the only code that adds children.
                    int count = mCellLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        AbsIconView item = (AbsIconView) mCellLayout.getChildAt(i);
                        item.setTextColor(mSelectedFontColor);
                    }
                }
            } else if (seekbar == mBottomAlphaSeekbar) {
                if (progress <= mAlphaSeekbarMax) {
                    mSelectedAlphaColor = sAlphaColor[progress];
                    mCellLayout.setBackgroundColor(mSelectedAlphaColor);
                }
            }
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener. Colors update during the drag in
     * onProgressChanged, so nothing happens here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    /**
     * Nothing is saved here either. Colors are sent to the service only when apply is clicked.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }

}
