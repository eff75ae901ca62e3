/*
 * Checks two buttons on TestActivity. One starts an install of a test APK kept in the app's
 * external files; the other loads icon packs through the IconPackageLoader singleton. The shadow
 * package manager is given one installed package that answers the main action with the theme
 * category, so that package is what the loader is expected to list. A latch that the loader's
 * listener counts down waits for the load to end.
 */
package com.zenrorio.launcher.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.theme.icon.IconPackageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The test screen's buttons install the next test APK and load the installed icon pack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class)
public class TestActivityTest {

    @Test
    public void buttonsInstallTheTestApkAndLoadTheIconPack() throws Exception {
        // The loader is a process-wide singleton: start from this test's application.
        ReflectionHelpers.setStaticField(IconPackageLoader.class, "sSelf", null);
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo pack = new ResolveInfo();
        pack.activityInfo = new ActivityInfo();
        pack.activityInfo.packageName = "com.example.icons";
        pack.activityInfo.name = "com.example.icons.Main";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.icons";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // The PackageInfo and a ResolveInfo for the main action with the theme category are both
        // registered, so the pack is installed and can also be found by that intent.
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME"), pack);
        // test3.apk in the external apk folder is the file the install button is expected to use.
        // One byte is enough, because only the file's Uri is checked.
        File apk = new File(app.getExternalFilesDir("apk"), "test3.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(1);
        out.close();

        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.test_install_apk).performClick();
        // Robolectric records the started Intent instead of launching an installer, so its data
        // and MIME type can be read back.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The listener is set before the load button is clicked, so the end of the load cannot be
        // missed.
        final CountDownLatch loaded = new CountDownLatch(1);
        IconPackageLoader loader = IconPackageLoader.getIns(activity);
        loader.setIconLoaderListener(new IconPackageLoader.IconLoaderListener() {
            @Override
            public void onIconLoadDone() {
                loaded.countDown();
            }
        });
        activity.findViewById(R.id.test_load_apk).performClick();
        // The package list is filled by the time performClick returns. The icon load ends later,
        // hence the wait of up to 10 seconds on the latch.
        assertEquals(Arrays.asList("com.example.icons"), loader.mIconPkgs);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
    }
}
