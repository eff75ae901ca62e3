package com.zenrorio.launcher.observer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.theme.ui.ThemeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;
import unnamed.DesktopItemInfo;
import unnamed.RequestQueues;

/** The new-theme badge on the theme shortcut: new themes on the server raise it, opening the store clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class)
public class ThemeNotificationObserverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StoreServer server;

    @Before
    @After
    public void freshObserver() throws Exception {
        // the observer is process-wide: start this test, and the tests after it, without one
        Field instance = ThemeNotificationObserver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((ThemeNotificationObserver) instance.get(null)).stopListening();
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() {
        System.clearProperty(RequestQueues.SERVER_PROPERTY);
        server.stop();
    }

    private void storeTheme(String pkg, long time) throws Exception {
        File f = new File(folder.getRoot(), "feature/" + pkg + ".png");
        f.getParentFile().mkdirs();
        new FileOutputStream(f).close();
        f.setLastModified(time);
    }

    @Test
    public void newServerThemeRaisesTheBadgeAndOpeningTheStoreClearsIt() throws Exception {
        storeTheme("com.zenrorio.launcher.theme.fresh", System.currentTimeMillis());
        storeTheme("com.zenrorio.launcher.theme.old", 1577836800000L);
        server = StoreServer.start(folder.getRoot(), 0);
        System.setProperty(RequestQueues.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());

        LauncherApp app = (LauncherApp) RuntimeEnvironment.getApplication();
        DesktopItemInfo shortcut = new DesktopItemInfo();
        shortcut.intent = new Intent(app, ThemeActivity.class).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherApp.getModel().favorites.items.add(shortcut);
        final List<Integer> badges = new ArrayList<Integer>();
        ThemeNotificationObserver observer = ThemeNotificationObserver.getInstance(app);
        observer.setNotifyHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                badges.add(msg.arg1);
            }
        });

        observer.startListening();
        awaitBadge(badges, 1);
        assertEquals(1, (int) shortcut.flags);

        app.sendBroadcast(new Intent("com.zenrorio.launcher.thmem.action.CLEAR"));
        awaitBadge(badges, 0);
        assertEquals(0, (int) shortcut.flags);
    }

    private static void awaitBadge(List<Integer> badges, int count) throws InterruptedException {
        for (int i = 0; i < 200 && (badges.isEmpty() || badges.get(badges.size() - 1) != count); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, (int) badges.get(badges.size() - 1));
    }
}
