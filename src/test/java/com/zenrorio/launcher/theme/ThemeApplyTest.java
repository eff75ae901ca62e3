package com.zenrorio.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.LauncherRun;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;
import com.zenrorio.launcher.theme.icon.IconPreviewActivity;
import com.zenrorio.launcher.theme.request.ZipThemeRequest;
import com.zenrorio.launcher.theme.zip.CustomizeActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.DesktopItemInfo;
import unnamed.ThemePrefs;

/** An icon pack applied from the preview its app opens and a downloaded zip theme reach the running Launcher, which reloads its icons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, qualifiers = "w360dp-h640dp-mdpi", shadows = RecordingWallpaperManager.class)
public class ThemeApplyTest {

    /** Runs the main looper while the store's requests and the icon mapping work on their threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The Launcher comes back to the front after the apply and reloads with the theme. */
    private static DesktopItemInfo applied(ActivityController<Launcher> controller, String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> id.equals(ThemePrefs.getCurrentThemeId(app)));
        controller.pause().resume();
        waitFor(() -> id.equals(ThemeManager.getIns(app).getCurrentThemeID()));
        LauncherRun.awaitLoaded(controller.get());
        assertEquals(id, ThemeManager.getIns(app).getCurrentThemeID());
        return (DesktopItemInfo) CustomizeTest.phone(controller.get()).getTag();
    }

    @Test
    public void anIconPackThenADownloadedZipThemeChangeTheLaunchersIcons() throws Exception {
        ActivityController<Launcher> controller = CustomizeTest.startLauncher();
        Application app = RuntimeEnvironment.getApplication();
        Drawable before = CustomizeTest.phone(controller.get()).getCompoundDrawables()[1];

        // an installed icon pack (iconpack.apk, made by aapt: res/xml/appfilter.xml maps the Phone app
        // to its res/drawable/phone.xml, a red oval); the launcher reads it through a package context
        String pack = "com.example.iconpack";
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.publicSourceDir = new File("src/test/resources/com/zenrorio/launcher/theme/iconpack.apk").getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(pack, app.createPackageContext(pack, 0).getResources());
        // the pack app opens the launcher's preview of it, whose "set" applies it
        Intent preview = new Intent().setClassName(app, IconPreviewActivity.class.getName()).putExtra("iconpkg", pack);
        assertTrue(app.getPackageManager().resolveActivity(preview, 0).activityInfo.exported);
        Robolectric.buildActivity(IconPreviewActivity.class, preview).setup().get().findViewById(R.id.btn_set).performClick();
        DesktopItemInfo phone = applied(controller, pack);
        assertEquals(pack + ":drawable/phone", phone.iconResource.resourceName);
        Drawable packIcon = CustomizeTest.phone(controller.get()).getCompoundDrawables()[1];
        assertNotSame(before, packIcon);

        ZipThemeRequest request = ZipThemeRequest.getInstance(app);
        request.fetchThemes(1);
        waitFor(() -> request.getThemeInfos(1) != null);
        Intent open = new Intent().putExtra(CustomizeActivity.EXTRA_THEME_INFO, request.getThemeInfos(1)[0]);
        Robolectric.buildActivity(CustomizeActivity.class, open).setup().get().findViewById(R.id.apply).performClick();
        // downloaded into the theme folder, unzipped; its apps_icon stands for every home icon
        assertEquals(2, applied(controller, "plain").iconType);
        assertNotSame(packIcon, CustomizeTest.phone(controller.get()).getCompoundDrawables()[1]);
    }
}
