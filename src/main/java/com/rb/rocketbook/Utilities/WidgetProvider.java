package com.rb.rocketbook.Utilities;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.rb.rocketbook.R;
import com.rb.rocketbook.Scan.ScanActivity;

/**
 * Every widget instance opens ScanActivity when its button is tapped.
 */
public class WidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent i = new Intent(context, ScanActivity.class);
            // Request code 0 and no flags, so all instances share one equivalent PendingIntent.
            PendingIntent intent = PendingIntent.getActivity(context, 0, i, 0);
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget);
            views.setOnClickPendingIntent(R.id.widget_button, intent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
