/*
 * Handles the work queued by AlarmReceiver by posting one reminder through AlarmNotifier. A random
 * draw from 0 to 3 picks an order in which the prompt, scan and optimize notifications are tried,
 * each only when its condition holds. Any draw that finds nothing to show ends at the default
 * notification, so each run posts exactly one notification unless an exception is thrown.
 */
package belviro.notification;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.norretor.commons.AppPlatformPreference;
import com.norretor.junkcleaner.JunkPref;

import java.util.Random;

import unnamed.AlarmNotifier;
import unnamed.AppPreferences;
import unnamed.CleanerUtils;
import unnamed.StatusChecker;

public class AntivirusAlarmService extends JobIntentService {

    static void enqueue(Context context, Intent work) {
        // JobIntentService needs the same job id for all work given to one service class, so every
        // caller goes through this method.
        enqueueWork(context, AntivirusAlarmService.class, 196612, work);
    }

    // Picks one of the reminder scenarios at random; falls back to the default notification
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        try {
            // Values 0 to 3; 3 has no branch of its own and goes straight to the default
            // notification.
            int value = new Random().nextInt(4);
            AlarmNotifier alarmNotifier = AlarmNotifier.getInstance(this);

            boolean isPromptEnough = CleanerUtils.isRecentlyPrompted(this);
            boolean isVpnConnected = StatusChecker.isConnected();
            // True when at least four hours (14,400,000 ms) have passed since the time returned by
            // getConnectVpn; a stored value of 0 makes it true.
            boolean isOverTime = (System.currentTimeMillis() - AppPreferences.getInstance()
                    .getConnectVpn() >= 4 * 60 * 60 * 1000L);

            // Draw 0 tries prompt, then scan, then optimize; if none applies it falls through to
            // the default.
            if (value == 0) {
                if (!isPromptEnough) {
                    alarmNotifier.showPromptNotification(this);
                    return;
                } else if (!isVpnConnected && isOverTime) {
                    alarmNotifier.showScanNotification(this);
                    return;
                } else if (!isCleanupDone()) {
                    alarmNotifier.showOptimizeNotification(this);
                    return;
                }
            }

            // Draw 1 skips the prompt and tries scan, then optimize, else falls through to the
            // default.
            if (value == 1) {
                if (!isVpnConnected && isOverTime) {
                    alarmNotifier.showScanNotification(this);
                    return;
                } else if (!isCleanupDone()) {
                    alarmNotifier.showOptimizeNotification(this);
                    return;
                }
            }

            if (value == 2) {
                if (!isCleanupDone()) {
                    alarmNotifier.showOptimizeNotification(this);
                } else {
                    alarmNotifier.showDefaultNotification(this);
                }
                // Draw 2 always returns here, posting either optimize or the default.
                return;
            }

            alarmNotifier.showDefaultNotification(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleanup counts as done only when junk is cleaned, no optimization is pending and the cooler
     * is marked cooled; any one failing makes it false and lets the optimize notification be
     * chosen.
     */
    private boolean isCleanupDone() {
        boolean isJunkCleaned = JunkPref.get(this).isJunkCleaned();
        boolean needOptimize = new AppPlatformPreference(this).isNeedOptimize();
        boolean isPhoneCoolerCooled = new AppPlatformPreference(this).isPhoneCoolerCooled();

        return isJunkCleaned && !needOptimize && isPhoneCoolerCooled;
    }
}
