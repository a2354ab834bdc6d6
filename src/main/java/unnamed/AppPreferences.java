/*
 * Wraps the app's default SharedPreferences in a process-wide singleton of typed getters and
 * setters for scan times, threat and junk totals, VPN time, rate-app flags, feature toggles and
 * two string-set lists. Call init once with a Context before getInstance. Every read goes through
 * the one prefs instance, and every write goes through the one editor made in the constructor.
 * Most writes use apply, which updates memory at once and saves to disk in the background, while
 * the two set writers use commit. Each getter passes its own default for a key that was never
 * written.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class AppPreferences {

    /**
     * These key strings are the stored identity of each value; renaming one makes existing
     * installs read the default again.
     */
    private final String showValueHomeKey = "k_show_value_home";
    private final String timeValueHomeKey = "k_time_value_home";
    private final String firstScanVirusKey = "k_first_scan_virus";
    private final String timeScanVirusKey = "k_time_scan_virus";
    private final String lastTimeScanKey = "k_last_time_scan";
    private final String totalThreatKey = "k_total_threat";
    private final String totalJunkKey = "k_total_junk";
    private final String totalPrivacyKey = "k_total_privacy";
    private final String connectVpnKey = "k_connect_vpn";
    private final String updateAvailableKey = "is_update_available";

    private WeakReference<Context> contextRef;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Holds the only instance, created by the first init call.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppPreferences instance;

    @SuppressLint("CommitPrefEdits")
    private AppPreferences(Context context) {
        contextRef = new WeakReference<>(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is reused by every setter; each put is followed straight away by apply or
        // commit, so no pending change is left on it between calls.
        editor = prefs.edit();
    }

    public static void init(Context context) {
        // Later calls are ignored, so the Context from the first call is the one used for the life
        // of the process.
        if (instance == null) {
            instance = new AppPreferences(context);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static AppPreferences getInstance() {
        return instance;
    }

    public void setShowValueHome(boolean showValueHome) {
        editor.putBoolean(showValueHomeKey, showValueHome).apply();
    }

    public void setTimeValueHome(long value) {
        editor.putLong(timeValueHomeKey, value).apply();
    }

    public boolean isFirstScanVirus() {
        return prefs.getBoolean(firstScanVirusKey, true);
    }

    public void setFirstScanVirus(boolean value) {
        editor.putBoolean(firstScanVirusKey, value).apply();
    }

    public long getTimeScanVirus() {
        return prefs.getLong(timeScanVirusKey, 0);
    }

    public void setTimeScanVirus(long timeScanVirus) {
        editor.putLong(timeScanVirusKey, timeScanVirus).apply();
    }

    public long getLastTimeScan() {
        return prefs.getLong(lastTimeScanKey, 0);
    }

    public void setLastTimeScan(long value) {
        editor.putLong(lastTimeScanKey, value).apply();
    }

    public void setTotalThreat(String value) {
        editor.putString(totalThreatKey, value).apply();
    }

    public void setTotalJunk(String value) {
        editor.putString(totalJunkKey, value).apply();
    }

    public long getConnectVpn() {
        return prefs.getLong(connectVpnKey, 0);
    }

    public void setConnectVpn(long timeConnectVpn) {
        editor.putLong(connectVpnKey, timeConnectVpn).apply();
    }

    public boolean isUpdateAvailable() {
        return prefs.getBoolean(updateAvailableKey, false);
    }

    public void setUpdateAvailable(boolean value) {
        editor.putBoolean(updateAvailableKey, value).apply();
    }

    private final String timeFirstKey = "key_time_first";
    private final String rateAppKey = "key_rate_app";
    private final String clickRateAppKey = "key_click_rate_app";

    public long getTimeFirst() {
        return prefs.getLong(timeFirstKey, 0);
    }

    public void setTimeFirst(long timeFirst) {
        editor.putLong(timeFirstKey, timeFirst).apply();
    }

    public void setRateApp(boolean value) {
        editor.putBoolean(rateAppKey, value).apply();
    }

    public boolean isRateApp() {
        return prefs.getBoolean(rateAppKey, false);
    }

    public void setClickRateApp(boolean value) {
        editor.putBoolean(clickRateAppKey, value).apply();
    }

    public boolean isClickRateApp() {
        return prefs.getBoolean(clickRateAppKey, false);
    }

    private final String enableRealtimeKey = "enable_real_time";

    public boolean isRealTimeEnabled() {
        return prefs.getBoolean(enableRealtimeKey, true);
    }

    public void setRealTimeEnabled(boolean enabled) {
        editor.putBoolean(enableRealtimeKey, enabled).apply();
    }

    private final String firstAppKey = "k_first_app";

    public boolean isFirstApp() {
        return prefs.getBoolean(firstAppKey, true);
    }

    public void setFirstApp(boolean value) {
        editor.putBoolean(firstAppKey, value).apply();
    }

    private final String shortCreatedKey = "k_short_created";

    public void setShortCreated(boolean value) {
        editor.putBoolean(shortCreatedKey, value).apply();
    }

    public boolean isShortCreated() {
        return prefs.getBoolean(shortCreatedKey, false);
    }

    private final String bestChoiceKey = "k_best_choice";

    public boolean isBestChoice() {
        return prefs.getBoolean(bestChoiceKey, false);
    }

    public void setBestChoice(boolean value) {
        editor.putBoolean(bestChoiceKey, value).apply();
    }

    private final String ignoreListKey = "pref_ignore_list";

    public Set<String> getIgnoreList() {
        // With nothing stored, the new empty HashSet is returned. A stored set is the instance
        // held by SharedPreferences and must not be changed in place, so copy it before adding or
        // removing names and pass the copy to setIgnoreList.
        return prefs.getStringSet(ignoreListKey, new HashSet<String>());
    }

    public void setIgnoreList(Set<String> ignoreList) {
        // commit writes to disk before returning, unlike the apply used elsewhere; its boolean
        // result is not used.
        editor.putStringSet(ignoreListKey, ignoreList).commit();
    }

    private final String scannedListKey = "pref_scanned_list";

    public Set<String> getScannedList() {
        return prefs.getStringSet(scannedListKey, new HashSet<String>());
    }

    public void setScannedList(Set<String> scannedList) {
        editor.putStringSet(scannedListKey, scannedList).commit();
    }

    private final String notificationWidgetKey = "k_nofitication_widget";

    public boolean isNotificationWidgetEnabled() {
        return prefs.getBoolean(notificationWidgetKey, true);
    }

    public void setNotificationWidgetEnabled(boolean enabled) {
        editor.putBoolean(notificationWidgetKey, enabled).apply();
    }

    private final String applockIntroAnimKey = "k_show_animation_intro_applock";

    public boolean isIntroAnimationEnabled() {
        return prefs.getBoolean(applockIntroAnimKey, true);
    }

    public void disableIntroAnimation() {
        // The intro animation flag only moves to false here; no setter turns it back on.
        editor.putBoolean(applockIntroAnimKey, false).apply();
    }

    private final String scanPrivacyProblemKey = "k_scan_privacy_problem";

    public boolean isPrivacyScanDue() {
        // 12 hours in milliseconds: 12 × 60 × 60 × 1000.
        long nextScanTimeSpan = 43_200_000L;
        // Due when at least 12 hours have passed since the last markPrivacyScanned. With no stored
        // time the default 0 makes the gap the whole epoch time, so the first check on a normally
        // set clock is due. Example: marked at 1,000,000 ms and checked at 44,200,000 ms gives a
        // gap of exactly 43,200,000, which counts as due. A clock moved backwards gives a negative
        // gap, which reads as not due.
        return (System.currentTimeMillis() - prefs.getLong(scanPrivacyProblemKey, 0L)) >= nextScanTimeSpan;
    }

    public void markPrivacyScanned() {
        // Stores the current wall-clock time, which restarts the 12-hour wait.
        editor.putLong(scanPrivacyProblemKey, System.currentTimeMillis()).apply();
    }

    private final String enableAccessibilityKey = "k_enable_accessibility_service";

    public void setAccessibilityServiceEnabled(boolean enabled) {
        editor.putBoolean(enableAccessibilityKey, enabled).apply();
    }

    public boolean isAccessibilityServiceEnabled() {
        // Defaults to true when never written, like the first-app, real-time, notification-widget
        // and intro-animation flags.
        return prefs.getBoolean(enableAccessibilityKey, true);
    }
}
