/*
 * Home-screen widget provider that, on each update, gives every widget instance a click target
 * that opens the launcher activity.
 */
package com.zenrorio.launcher;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenrorio.launcher.free.R;

public class LauncherWidget extends AppWidgetProvider {

  @Override
  public void onEnabled(Context context) {
    super.onEnabled(context);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {

    String packageName = context.getPackageName();
    RemoteViews views = new RemoteViews(packageName, R.layout.free_widget_main);

    Intent intent = new Intent(Intent.ACTION_MAIN);

    Context appCtx = context.getApplicationContext();
    intent.setComponent(new ComponentName(appCtx, Launcher.class));

    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates and replaces
    // its intent extras instead of creating another.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    // Only a tap on bottom_view opens the launcher; the same RemoteViews is then applied to all
    // ids in one call.
    views.setOnClickPendingIntent(R.id.bottom_view, pendingIntent);
    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetIds, views);
  }
}
