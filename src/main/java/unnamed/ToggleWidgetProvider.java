/*
 * Home-screen widget that switches the app lock on, or opens the lock when it is already on.
 * onUpdate binds every widget instance to a broadcast back to this provider with action
 * action_click_on_off. onReceive handles that action by reading the "enableService" setting.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.belviro.security.cleanmaster.R;

public class ToggleWidgetProvider extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        int[] widgetIds;
        // Calling super first lets AppWidgetProvider route standard widget broadcasts, such as the
        // update sent below, to onUpdate.
        super.onReceive(context, intent);
        if (intent.getAction().equals("action_click_on_off")) {
			// When the service is already enabled, a tap only launches the lock for this app's own
			// package.
			if (SettingsStore.getInstance(context).getBoolean("enableService", false)) {
                LockLauncher.launchLock(context, context.getPackageName(), true, false);
            } else {
				// When the service is off, the setting is switched on and the overlay state is set
				// to match it. Every widget, the app and the notification are then told through
				// broadcasts to refresh.
				SettingsStore.getInstance(context).putBoolean("enableService", true);
                if (SettingsStore.getInstance(context).getBoolean("enableService", false)) {
                   ThemeUtils.enableOverlay(context);
                } else {
                   ThemeUtils.disableOverlay(context);
                }
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName provider = new ComponentName(context, ToggleWidgetProvider.class);
                widgetIds = appWidgetManager.getAppWidgetIds(provider);
                // An explicit update broadcast with all current widget ids re-runs onUpdate for
                // each of them.
                Intent updateIntent = new Intent(context, ToggleWidgetProvider.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                context.sendBroadcast(updateIntent);
                Intent appIntent = new Intent();
                appIntent.setAction("action_on_off_service_from_widget");
                context.sendBroadcast(appIntent);
                Intent notifyIntent = new Intent();
                notifyIntent.setAction("action_start_stop_notification");
                context.sendBroadcast(notifyIntent);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        super.onUpdate(context, appWidgetManager, widgetIds);
        // A tap on the widget sends action_click_on_off back to this provider.
        Intent intent = new Intent(context, ToggleWidgetProvider.class).setAction("action_click_on_off");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_app_lock_toggle);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all instances share one PendingIntent.
        views.setOnClickPendingIntent(R.id.widget_app_lock, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(widgetIds, views);
    }
}
