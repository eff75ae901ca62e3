/*
 * A test screen with two buttons, both wired in onCreate. One asks the APK helper to install a
 * file named from a running counter. The other loads the icon map of the first package the icon
 * loader lists.
 */
package com.zenrorio.launcher.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.icon.IconPackageLoader;

import java.util.ArrayList;

import unnamed.ApkHelper;

public class TestActivity extends Activity implements View.OnClickListener {
    IconPackageLoader iconPackageLoader;
    ApkHelper apkHelper;
    /**
     * Starts at 3, so the first install click requests "test3.apk", the next "test4.apk", and so
     * on for the life of this activity.
     */
    int apkCounter = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconPackageLoader = IconPackageLoader.getIns(this);
        apkHelper = ApkHelper.getInstance(this);
        setContentView(R.layout.test_activity);
        findViewById(R.id.test_install_apk).setOnClickListener(this);
        findViewById(R.id.test_load_apk).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.test_install_apk){
            apkHelper.install("test" + String.valueOf(apkCounter)  + ".apk");
            apkCounter++;
        }else if(id == R.id.test_load_apk){
            ArrayList<String> iconPkgs = iconPackageLoader.getIconPkgs();
            // Guards the get(0) below, which would throw IndexOutOfBoundsException when no icon
            // package is listed.
            if(iconPkgs.size() >= 1){
                iconPackageLoader.loadIconMap(iconPkgs.get(0));
            }
        }
    }
}
