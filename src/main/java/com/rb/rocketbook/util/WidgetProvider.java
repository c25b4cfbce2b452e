package com.rb.rocketbook.util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.rb.rocketbook.R;

/**
 * Every widget instance starts a scan when its button is tapped: the launcher, ui.StartupActivity,
 * follows its "widget" step to the scan.
 */
public class WidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent i = new Intent().setClassName(context, "com.rb.rocketbook.ui.StartupActivity").putExtra("widget", "scan");
            // Request code 0, so all instances share one equivalent PendingIntent; immutable, as Android 12+ requires.
            PendingIntent intent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget);
            views.setOnClickPendingIntent(R.id.widget_button, intent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
