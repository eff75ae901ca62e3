/*
 * Drives the theme store's customize page in a running app and checks its effects on the live
 * Launcher. startLauncher prepares the store server and installed apps, binds the remote service,
 * and creates ThemeService. It then waits for the worker thread to reach a marker task before
 * starting the Launcher. idle runs the main looper for three seconds of clock time, and phone
 * finds the Phone shortcut on the first home page. Both tests open ThemeActivity at outer pager
 * page 2 before reading the preview or moving the seekbars.
 */
package com.zenrorio.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.LauncherRemoteService;
import com.zenrorio.launcher.LauncherRun;
import com.zenrorio.launcher.free.R;
import com.zenrorio.launcher.testing.RecordingWallpaperManager;
import com.zenrorio.launcher.theme.service.ThemeService;
import com.zenrorio.launcher.theme.ui.ThemeActivity;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.DesignConfig;
import unnamed.FastBitmapDrawable;

/** Customize: the seekbars' text colour and alpha reach DesignConfig and the running Launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, qualifiers = "w360dp-h640dp-mdpi", shadows = RecordingWallpaperManager.class)
public class CustomizeTest {

    /**
     * The store's remote service bound, the theme service started and its load of the home rows
     * done, then the Launcher.
     */
    static ActivityController<Launcher> startLauncher() {
        LauncherRun.serveStore();
        LauncherRun.installApps();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.zenrorio.launcher.remote_service").setPackage(app.getPackageName());
        // Robolectric does not start real services for bindService, so the binder of a created
        // LauncherRemoteService is registered for this intent and component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, LauncherRemoteService.class),
                Robolectric.buildService(LauncherRemoteService.class).create().get().onBind(bind));
        // started with the app (ThemeInitTask): initialises the current theme
        Robolectric.buildService(ThemeService.class).create();
        // Handler messages run in the order posted, so once this countdown runs, everything posted
        // to the worker before it, such as the theme service's load, has run.
        CountDownLatch loaded = new CountDownLatch(1);
        LauncherApp.workerHandler.post(loaded::countDown);
        try {
            // Fails after 10 seconds if the worker never reaches the marker.
            assertTrue(loaded.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return LauncherRun.start(null);
    }

    static void idle() {
        // Thirty 100 ms steps give posted and delayed main-thread work three seconds of clock
        // time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Scans the children of page 0 for a TextView reading Phone. On a miss it fails with
     * LauncherRun's description of the launcher, showing what was there instead.
     */
    static TextView phone(Launcher launcher) {
        ViewGroup page = (ViewGroup) launcher.getWorkspace().getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof TextView && "Phone".contentEquals(((TextView) page.getChildAt(i)).getText())) {
                return (TextView) page.getChildAt(i);
            }
        }
        throw new AssertionError(LauncherRun.describe(launcher));
    }

    /** The preview shows the home rows that the theme service loaded before HOME started the Launcher. */
    @Test
    public void theWallpaperPreviewShowsTheHomeIconsUnrecycled() {
        startLauncher();
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        ((ViewPager) store.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        ViewGroup preview = (ViewGroup) store.findViewById(R.id.cell_layout);
        assertEquals("Theme", ((TextView) preview.getChildAt(0)).getText().toString());
        // The top compound drawable of every preview item is cast to FastBitmapDrawable, and its
        // bitmap must not have been recycled.
        for (int i = 0; i < preview.getChildCount(); i++) {
            TextView item = (TextView) preview.getChildAt(i);
            assertFalse(item.getText() + "'s icon is recycled",
                    ((FastBitmapDrawable) item.getCompoundDrawables()[1]).getBitmap().isRecycled());
        }
    }

    @Test
    public void customizedTextColourAndAlphaReachTheLauncher() {
        ActivityController<Launcher> controller = startLauncher();
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        ((ViewPager) store.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        SeekBar text = (SeekBar) store.findViewById(R.id.bottom_text_seekbar);
        SeekBar alpha = (SeekBar) store.findViewById(R.id.bottom_alpha_seekbar);
        // The seekbar listeners are called directly with progress 9 and 5, as if the user had
        // dragged, instead of simulating touches on the bars.
        shadowOf(text).getOnSeekBarChangeListener().onProgressChanged(text, 9, true);
        shadowOf(alpha).getOnSeekBarChangeListener().onProgressChanged(alpha, 5, true);
        // title_ok confirms the choice; idle then lets the save and any updates posted to the main
        // thread run.
        store.findViewById(R.id.title_ok).performClick();
        idle();
        // Progress 9 on the text bar is expected to give opaque black text. Progress 5 on the
        // alpha bar is expected to give 2097152000, which is 0x7D000000: black with alpha 125.
        assertEquals(0xff000000, DesignConfig.getInstance(store).getFontColor());
        assertEquals(2097152000, DesignConfig.getInstance(store).getAlphaColor(0));

        // The Launcher is paused and resumed, as when coming back from the store, before the new
        // colours are checked on its Phone label and drag layer.
        Launcher launcher = controller.pause().resume().get();
        assertEquals(0xff000000, phone(launcher).getCurrentTextColor());
        assertEquals(2097152000, ((ColorDrawable) launcher.findViewById(R.id.drag_layer).getBackground()).getColor());
    }
}
