/*
 * Builds the target Intent for BaseNotifiService; both branches open NmNotificationHideActivity.
 */
package belviro.service;

import android.content.Intent;

import com.lib.notificationhide.notificationhide.NmNotificationHideActivity;

import unnamed.BaseNotifiService;

public class NotifiService extends BaseNotifiService {
    @Override
    public Intent getTargetIntent(String clear) {

        // Only the exact string "clear" sets clear_notifi; any other value sets notifi_hide
        // instead.
        if (clear.equals("clear")) {

            return new Intent(this, NmNotificationHideActivity.class)
                    .putExtra("clear_notifi", true);
        } else {

            return new Intent(this, NmNotificationHideActivity.class)
                    .putExtra("notifi_hide", true);
        }
    }
}
