/*
 * Creates the launcher's home-screen widget through Robolectric's shadow AppWidgetManager, taps
 * its bottom view, and checks that the tap starts the Launcher activity with ACTION_MAIN.
 */
package com.zenrorio.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.zenrorio.launcher.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget shows its layout and opens the launcher when tapped. */
@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetTest {

    @Test
    public void tapOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget lets the LauncherWidget provider update a new widget id with the
        // free_widget_main layout, so the returned view carries the click handling the provider
        // installed.
        int id = widgets.createWidget(LauncherWidget.class, R.layout.free_widget_main);
        View view = widgets.getViewFor(id);
        view.findViewById(R.id.bottom_view).performClick();
        // getNextStartedActivity returns the intent the click started, or null if it started none,
        // and the assertions then fail.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }
}
