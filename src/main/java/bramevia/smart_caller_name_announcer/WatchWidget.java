/*
 * Home-screen widget: each update builds one RemoteViews from the widget layout and applies it to
 * all given widget ids, and tapping its image launches NavigationActivity.
 */
package bramevia.smart_caller_name_announcer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import bramevia.smart_caller_name_announcer.activity.NavigationActivity;

public class WatchWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        // Request code 0 and an equal intent each time, so every update and every widget share the
        // same PendingIntent.
        views.setOnClickPendingIntent(R.id.image, PendingIntent.getActivity(context, 0, new Intent(context, NavigationActivity.class), 0));

        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
