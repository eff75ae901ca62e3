package com.zenrorio.launcher.theme.service;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenrorio.launcher.theme.ThemeImpl;

import java.util.Iterator;

/**
 * Fills the loader's support-value and preview lists in the order of mAllThemePkgList, so index i
 * of each describes the same package. At the end it clears mOnThemeDateLoading so another load may
 * start.
 */
class ThemeLoaderThread extends Thread {
    final ApkThemeLoader loader;

    ThemeLoaderThread(ApkThemeLoader apkThemeLoader, String s) {
        super(s);
        loader = apkThemeLoader;
    }

    public void run() {
        int count = 0;
        // Both lists are cleared first so their indices restart in step with the package list.
        loader.mThemeBitmapList.clear();
        loader.mSupportLauncherValueList.clear();
        for (Iterator iterator = loader.mAllThemePkgList.iterator(); iterator.hasNext();) {
            String pkg = (String) iterator.next();
            ThemeImpl theme = new ThemeImpl(loader.mCt, pkg, true);
            Bitmap preView = null;
            if (theme != null) {
                // The free package, or any package when mIsProPaid is true, gets 0; others get
                // theme.supportLauncher().
                if (!"com.zenrorio.launcher.free".equals(pkg) && !loader.mIsProPaid) {
                    loader.mSupportLauncherValueList.add(theme.supportLauncher());
                } else {
                    loader.mSupportLauncherValueList.add(0);
                }

                // The per-package cache is checked first. On a miss, the first preview path is
                // decoded at the loader's preview size and cached; a null result is cached too, so
                // it reads as a miss and is retried on the next run.
                preView = loader.mThemePkgBitmapMap.get(pkg);
                if (preView == null) {
                    if (theme.getPreviewPaths() != null) {
                        String fPath = theme.getPreviewPaths().get(0);
                        if (!TextUtils.isEmpty(fPath)) {
                            preView = theme.getPreviewBitmap(fPath, loader.mPreviewImgWidth,
                                    loader.mPreviewImgHeight);
                            loader.mThemePkgBitmapMap.put(pkg, preView);
                        }

                    }
                }
                // A null slot is kept so the indices stay aligned.
                if (preView == null) {
                    loader.mThemeBitmapList.add(null);
                } else {
                    loader.mThemeBitmapList.add(preView);
                }

                // notify the listener after every second theme
                count++;
                // With five packages, the listener fires after the second and the fourth, then
                // once more below, for three calls in all.
                if (count % 2 == 0 && loader.mApkLoaderListener != null) {
                    loader.mApkLoaderListener.onLoadUpdate();
                }

            }
        }

        if (loader.mApkLoaderListener != null) {
            loader.mApkLoaderListener.onLoadUpdate();
        }

        loader.mOnThemeDateLoading = false;
    }
}
