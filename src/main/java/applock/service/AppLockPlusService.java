/*
 * Runs a background service that decides, for each app that reaches the foreground, whether to
 * launch the lock screen through LockLauncher. Packages arrive in a start intent from
 * notifyForegroundApp, or through polling with getForegroundPackage, every 150 ms while the
 * scheduler timer runs or on a sticky restart. Both paths set requestedPackage and call
 * lockIfNeeded. A receiver registered in onCreate keeps shared state current: relock flags on
 * screen off, the connected Bluetooth address, cached condition switches and the rotation and
 * timeout app lists. The static currentPackage remembers the last package handled, so the same app
 * is not judged twice in a row.
 */
package applock.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;

import app.MainApplication;

import applock.activity.MainLockActivity;

import com.belviro.security.cleanmaster.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import unnamed.AppLockStore;
import unnamed.ForegroundAppReader;
import unnamed.InstalledAppLoader;
import androidx.core.app.TaskStackBuilder;
import unnamed.LockLauncher;
import androidx.core.app.NotificationCompat;
import unnamed.SettingsStore;
import unnamed.ThemeUtils;

public class AppLockPlusService extends Service
{
    /**
     * lockIfNeeded returns early while the foreground package equals this value. Screen off resets
     * it to "none" unless LockServices.running, so the first app after the screen comes back on is
     * checked again.
     */
    public static String currentPackage = "none";
    private AppLockStore lockDataStore;
    /**
     * Copied from the key_not_found_access setting in onCreate. When true, getForegroundPackage
     * reads through ForegroundAppReader instead of usage stats, but only once the process-list
     * check has been passed over.
     */
    private static boolean keyNotFoundAccess = false;
    /**
     * Holds the package name of every activity that answers MAIN with the LAUNCHER category, and
     * is filled by loadLauncherPackages.
     */
    private static HashSet<String> launcherPackages = new HashSet<>();
    /**
     * Static but assigned in onCreate, so getForegroundPackage depends on the service having been
     * created first.
     */
    private static ActivityManager activityManager;
    /**
     * Cached copies of the enableWifi, enableBluetooth and enableLocation settings. They are
     * loaded in onCreate and refreshed on action_on_off_wifi_location, and lockIfNeeded reads only
     * these copies.
     */
    private boolean wifiLockEnabled;
    private boolean bluetoothLockEnabled;
    private boolean locationLockEnabled;

    /**
     * startScheduler replaces this timer and stopScheduler cancels it.
     */
    private Timer scheduleTimer;

    private String activityComponent;
    /**
     * The package judged by lockIfNeeded. It is written by onStartCommand and by
     * refreshForegroundPackage, which are both synchronized.
     */
    private String requestedPackage;
    /**
     * Holds the enableProtect value read in lockIfNeeded. A locked package gets the lock screen
     * only while this is true.
     */
    private boolean protectEnabled;


    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;

    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                if (SettingsStore.getInstance(context).getBoolean("enableService", false)) {
                    ThemeUtils.handleScreenOn(getApplicationContext());
                }
                // Memory is trimmed on every screen-on through the reflective call in trimMemory.
                trimMemory();

            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                if (!LockServices.running) {
                    currentPackage = "none";
                }
                ThemeUtils.handleScreenOff(context);

                // relock defaults to "2". Values 1 and 2 re-arm protection on every screen off,
                // while values above 2 re-arm it only when RelockReceiver has set
                // key_request_relock; values below 1 change nothing. A non-numeric value makes
                // parseInt throw.
                int relock = Integer.parseInt(SettingsStore.getInstance(context).getString("relock", "2"));
                if (relock == 1)
                {
                    SettingsStore.getInstance(context).putBoolean("enableProtect", true);
                } else if (relock == 2)
                {
                    SettingsStore.getInstance(context).putBoolean("enableProtect", true);
                } else if (relock > 2) {
                    if (SettingsStore.getInstance(context).getBoolean("key_request_relock", false)) {
                        SettingsStore.getInstance(context).putBoolean("enableProtect", true);
                    }
                }
            } else if (action.equals("action_start_stop_notification")) {
                // The foreground notification stays only while both enableService and
                // showNotification are true. Otherwise the service leaves the foreground and its
                // notification is removed.
                if (SettingsStore.getInstance(context).getBoolean("enableService", false)) {
                    if (SettingsStore.getInstance(context).getBoolean("showNotification", false)) {
                        showForegroundNotification();
                    } else {
                        stopForeground(true);
                    }
                } else {
                    stopForeground(true);
                }
            } else if (action.equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
               if(intent.getBooleanExtra("connected",false)){

               }

            } else if (action.equals("action_screen_rotation")) {
                // Extra 0 reloads the rotation list (type 0), and any other value reloads the
                // time-off list (type 1).
                if (intent.getExtras().getInt("extras_type_screen_rotation") == 0)
                {
                    rotationLockedApps = new ArrayList<>();
                    rotationLockedApps.addAll(lockDataStore.getAppListByType(getApplicationContext(), 0));
                } else {
                    timeOffLockedApps = new ArrayList<>();
                    timeOffLockedApps.addAll(lockDataStore.getAppListByType(getApplicationContext(), 1));
                }

            } else if (action.equals("action_on_off_wifi_location")) {
                // Refreshes the cached switches, so lockIfNeeded sees a change without a service
                // restart.
                locationLockEnabled = SettingsStore.getInstance(context).getBoolean("enableLocation", false);
                wifiLockEnabled = SettingsStore.getInstance(context).getBoolean("enableWifi", false);
                bluetoothLockEnabled = SettingsStore.getInstance(context).getBoolean("enableBluetooth", false);
            } else if ("action_start_schedule_51".equals(action)) {
                startScheduler();
            } else if ("action_stop_schedule_51".equals(action)) {
                stopScheduler();
            } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action) ||
                    "android.bluetooth.device.action.ACL_DISCONNECTED".equals(action) ||
                    "android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(action)
                    ) {
                // The address is tracked only while Bluetooth lock is on. A connect stores the
                // device address, while a disconnect or disconnect request from any device clears
                // it. An intent with no device is ignored.
                if (bluetoothLockEnabled) {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (bluetoothDevice == null) {
                        return;
                    }

                    if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                        connectedBluetoothAddress = bluetoothDevice.getAddress();
                    } else {
                        connectedBluetoothAddress = null;
                    }

                }
            }
            else if ("com.android.systemui.TOGGLE_RECENTS".equals(action))
            {

            }
            else if("android.net.wifi.WIFI_STATE_CHANGED".equals(action))
            {

            }
        }
    };
    /**
     * AppLockStore lists of types 0 and 1. lockIfNeeded turns auto-rotate off for the first and
     * calls ThemeUtils.applyScreenTimeOff for the second.
     */
    private ArrayList<String> rotationLockedApps = new ArrayList<>();
    private ArrayList<String> timeOffLockedApps = new ArrayList<>();
    /**
     * Address from the last ACL_CONNECTED broadcast, set back to null after any disconnect, and
     * compared with trusted devices by isBluetoothAppLocked.
     */
    private String connectedBluetoothAddress = null;


    /**
     * Rebuilds launcherPackages from scratch. If the package manager is missing, or the query
     * throws or finds nothing, the set stays empty because it was cleared first.
     */
    public static void loadLauncherPackages(Context context)
    {
        launcherPackages.clear();
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        List<ResolveInfo> launcherActivities = null;
        try {
            launcherActivities = packageManager.queryIntentActivities(launcherIntent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((launcherActivities == null) || (launcherActivities.size() <= 0)) {
            return;
        }
        Iterator<ResolveInfo> iterator = launcherActivities.iterator();
        while (iterator.hasNext()) {
            launcherPackages.add(iterator.next().activityInfo.packageName);
        }
    }



    public AppLockPlusService()
    {
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        lockDataStore = AppLockStore.getInstance(getApplicationContext());
        // A single filter covers both system and app-defined actions. Actions without a branch in
        // screenReceiver are received and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("action_app_lock_unlock");
        filter.addAction("action_start_stop_notification");
        filter.addAction("action_screen_rotation");
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        filter.addAction("action_on_off_wifi_location");
        filter.addAction("action_start_schedule_51");
        filter.addAction("action_stop_schedule_51");

        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        filter.addAction("com.android.systemui.TOGGLE_RECENTS");
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");

        // The highest priority puts this receiver early in line for ordered broadcasts.
        filter.setPriority(Integer.MAX_VALUE);
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // send it the custom actions, while system broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }
        // This has to be set before any polling, since the static getForegroundPackage reads this
        // field.
        activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        loadLauncherPackages(getApplicationContext());
        keyNotFoundAccess = SettingsStore.getInstance(this).getBoolean("key_not_found_access", false);
        // Runs handleScreenOff and then handleScreenOn once at start, the same calls the receiver
        // makes on screen events.
        ThemeUtils.handleScreenOff(getApplicationContext());
        ThemeUtils.handleScreenOn(getApplicationContext());
        if (SettingsStore.getInstance(this).getBoolean("showNotification", false)) {
            showForegroundNotification();
        } else {
            stopForeground(true);
        }
        rotationLockedApps = lockDataStore.getAppListByType(getApplicationContext(), 0);
        timeOffLockedApps = lockDataStore.getAppListByType(getApplicationContext(), 1);
        // The optimization notice appears only when the app is not in the foreground, the welcome
        // step is done (key_wellcome false), ThemeUtils suggests optimization and accessibility is
        // off.
        if(!MainApplication.appInForeground) {
            if (!SettingsStore.getInstance(this).getBoolean("key_wellcome", true)) {
                if (ThemeUtils.shouldSuggestOptimization()) {
                    if (!NotificationService.isAccessibilityEnabled(getApplicationContext())) {
                        showLockNotification();
                    }
                }
            }
        }
        locationLockEnabled =  SettingsStore.getInstance(this).getBoolean("enableLocation", false);
        wifiLockEnabled =  SettingsStore.getInstance(this).getBoolean("enableWifi", false);
        bluetoothLockEnabled =  SettingsStore.getInstance(this).getBoolean("enableBluetooth", false);

    }


    /**
     * Polls the foreground package every 150 ms, starting at once. Any earlier timer is cancelled
     * first, so only one runs. Ticks run on the Timer's own thread and stop the timer as soon as
     * NotificationService.connected is true.
     */
    private void startScheduler() {
        try {
            if (scheduleTimer != null) {
                scheduleTimer.cancel();
            }

            scheduleTimer = new Timer();
            scheduleTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (NotificationService.connected) {
                            stopScheduler();
                        } else {
                            refreshForegroundPackage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 150);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so startScheduler always creates a new one
     * instead of reusing this one.
     */
    private void stopScheduler() {
        try {
            if (scheduleTimer != null) {
                scheduleTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // A package passed in the intent is checked directly. A null intent comes from a sticky
        // restart, and then the foreground app is polled instead. Synchronized with the polling
        // timer's thread, which sets requestedPackage too.
        if (intent != null && intent.hasExtra("extras_package_name")) {
            requestedPackage = intent.getExtras().getString("extras_package_name");
            // The component extra is optional; without it, activityComponent keeps its earlier
            // value.
            if (intent.hasExtra("extras_component_name"))
                activityComponent = intent.getExtras().getString("extras_component_name");
            // Judges the package just stored, without polling.
            lockIfNeeded(getApplicationContext());
        } else
            refreshForegroundPackage();

        // START_STICKY has the system recreate the service after it has been killed.
        return Service.START_STICKY;
    }

    public synchronized void refreshForegroundPackage() {
        // Polling is skipped until key_wellcome is false, and its default of true means no polling
        // takes place before the welcome step.
        if(!SettingsStore.getInstance(this).getBoolean("key_wellcome", true)) {
            // An empty polled name makes lockIfNeeded record this app as current and stop.
            requestedPackage = getForegroundPackage(getApplicationContext());
            lockIfNeeded(getApplicationContext());
        }
    }

    /**
     * get foreground package name
     */
    public static String getForegroundPackage(Context context)
    {
        // Up to KitKat Watch, the top activity of the first running task gives the package
        // directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
            return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // With more than one process, the answer comes from this list alone. The first process
        // with IMPORTANCE_FOREGROUND, REASON_UNKNOWN and a reflected processState of 2 gives its
        // processName. With no match the result is "", and the paths below are not tried.
        if ((processes != null) && (processes.size() > 1))
        {
            ActivityManager.RunningAppProcessInfo foregroundProcess = null;
            Field declaredField = null;
            try
            {
                // If this lookup fails, every getInt below throws and is caught, so no process
                // matches and "" is returned.
                declaredField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                for (ActivityManager.RunningAppProcessInfo info : processes)
                {
                    if ((info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) || (info.importanceReasonCode != ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN)) {
                        continue;
                    }
                    Integer foregroundStateValue = null;
                    try
                    {
                        foregroundStateValue = declaredField.getInt(info);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (foregroundStateValue == null || foregroundStateValue != 2) {
                        continue;
                    }
                    foregroundProcess = info;
                    break;
                }

                if (foregroundProcess != null) {
                    return foregroundProcess.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        // Reached only when the process list is null or holds at most one entry.
        if (keyNotFoundAccess) {

            // Keeps only letters, digits, underscores and dots, e.g. "com.a.b\n" becomes "com.a.b".
            return ForegroundAppReader.readForegroundPackage().replaceAll("[^._a-zA-Z0-9]", "").replaceAll(" ", "");
        }
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<UsageStats> stats;
            // Looks at the last 10 seconds (1000 * 10 ms) of daily usage stats and picks the entry
            // with the latest lastTimeUsed. For example, entries last used at 100 and 250 give the
            // package used at 250. For equal times the later list entry wins, because put
            // overwrites the earlier one.
            long ts = System.currentTimeMillis();
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(USAGE_STATS_SERVICE);
            stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, ts - 1000 * 10, ts);
            if (stats == null) {
                return "";
            }

            SortedMap<Long, UsageStats> statsSortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : stats) {
                statsSortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (statsSortedMap != null && !statsSortedMap.isEmpty()) {
                result = statsSortedMap.get(statsSortedMap.lastKey()).getPackageName();
            }
        }

        // Below Lollipop, or with no usage in the window, the result stays empty.
        return result;
    }


    /**
     * True only when the com.android.systemui entry itself is locked and the name contains that
     * text, so process names with a suffix after it also match.
     */
    public static boolean isSystemUiPackage(Context context, String callingPackage) {
        if (TextUtils.isEmpty(callingPackage)) {
            return false;
        }

        return  AppLockStore.getInstance(context).isPackageLocked("com.android.systemui") && callingPackage.contains("com.android.systemui");
    }

    /**
     * Locking any dialer depends on the single fixed dialer entry being locked. The package then
     * only has to appear in InstalledAppLoader.dialerPackages.
     */
    public static boolean isDialerPackage(Context context, String callingPackage) {
        if (TextUtils.isEmpty(callingPackage)) {
            return false;
        }

        return  AppLockStore.getInstance(context).isPackageLocked("mobi.lockdown.dialer") && InstalledAppLoader.dialerPackages.contains(callingPackage);
    }

    /**
     * An empty name or this app's own package only records this app as current, and a repeat of
     * currentPackage stops at once. Otherwise the relock policy may run, the lock screen may
     * launch, and the rotation and timeout settings are switched to suit the new package.
     */
    private void lockIfNeeded(Context context) {
        if (TextUtils.isEmpty(requestedPackage) || requestedPackage.equals(context.getPackageName()))
        {
            currentPackage = context.getPackageName();
            return;
        }

        if (requestedPackage.equals(currentPackage))
            return;

        // While NotificationService is connected the relock policy is skipped here. Otherwise it
        // runs only for packages that InstalledAppLoader contains.
        if(NotificationService.connected) {
        }
        else {
            if(InstalledAppLoader.getInstance(context).contains(requestedPackage)) {
                applyRelockPolicy(context, requestedPackage);
            }
        }



        if(lockDataStore.isPackageLocked(requestedPackage) || isSystemUiPackage(context, requestedPackage) || isDialerPackage(context, requestedPackage))
        {
            currentPackage = requestedPackage;
            // enableProtect defaults to true. When it is false, a locked package is only recorded
            // as current and stays open until the screen goes off or the relock policy sets the
            // flag again.
            protectEnabled = SettingsStore.getInstance(context).getBoolean("enableProtect", true);
            if (protectEnabled) {
                // The lock is unconditional when no condition switch is on, or when the Wi-Fi,
                // Bluetooth and location lists are all empty.
                if (!(locationLockEnabled || wifiLockEnabled || bluetoothLockEnabled)) {
                    LockLauncher.lockPackage(context, requestedPackage, false, false);
                } else if (lockDataStore.getWifiList().size() == 0 && lockDataStore.getBluetoothList().size() == 0
                        && lockDataStore.getLocationList().size() == 0) {
                    LockLauncher.lockPackage(context, requestedPackage, false, false);
                } else {
                    // Only one condition is checked, in the order Bluetooth, Wi-Fi, location. With
                    // its auto setting at 0 the app locks only when the condition holds; any other
                    // value, default "1", locks only when it does not. For example, with Bluetooth
                    // on, autoBluetooth "1" and a trusted device connected, no lock screen
                    // appears.
                    if(bluetoothLockEnabled) {
                        final int autoResetBluetooth = Integer.parseInt(SettingsStore.getInstance(context).getString("autoBluetooth", String.valueOf(1)));
                        if(autoResetBluetooth == 0) {
                            if(isBluetoothAppLocked()) {
                                LockLauncher.lockPackage(context, requestedPackage, false, false);
                            }
                        } else {
                            if(isBluetoothAppLocked()) {
                                currentPackage = requestedPackage;
                            } else {
                                LockLauncher.lockPackage(context, requestedPackage, false, false);
                            }
                        }
                    } else if(wifiLockEnabled) {
                        final int autoResetWifi = Integer.parseInt(SettingsStore.getInstance(context).getString("autoWifi", String.valueOf(1)));
                        if(autoResetWifi == 0) {
                            if(isWifiAppLocked()) {
                                LockLauncher.lockPackage(context, requestedPackage, false, false);
                            }
                        } else {
                            if(isWifiAppLocked()) {
                                currentPackage = requestedPackage;
                            } else {
                                LockLauncher.lockPackage(context, requestedPackage, false, false);
                            }
                        }
                    } else if(locationLockEnabled) {
                        final int autoResetLocation = Integer.parseInt(SettingsStore.getInstance(context).getString("autoLocation", String.valueOf(1)));
                        if(autoResetLocation == 0) {
                            if(isLocationAppLocked()) {
                                LockLauncher.lockPackage(context, requestedPackage, false, false);
                            }
                        } else {
                            if(isLocationAppLocked()) {
                                currentPackage = requestedPackage;
                            } else {
                                LockLauncher.lockPackage(context, requestedPackage, false, false);
                            }
                        }
                    }
                }
            }
        }
        else{
            // Unlocked packages are only recorded, so the next poll of the same package returns
            // early.
            currentPackage = requestedPackage;
        }

        //check and set screen rotation
        if (rotationLockedApps != null)
        {
            if (rotationLockedApps.size() > 0)
            {
                // Entering a listed app turns auto-rotate off and sets key_pref_state_rotate, but
                // only if auto-rotate was on. Moving to an unlisted app turns it back on only when
                // that flag shows this code turned it off, and then clears the flag.
                if (rotationLockedApps.indexOf(requestedPackage) != -1)// found one in the rotation lock list
                {
                    if (ThemeUtils.isAutoRotateEnabled(context))
                    {
                        SettingsStore.getInstance(context).putBoolean("key_pref_state_rotate", true);
                        ThemeUtils.disableAutoRotate(context);
                    }
                } else if
                        (SettingsStore.getInstance(context).getBoolean("key_pref_state_rotate", false))
                {
                    ThemeUtils.enableAutoRotate(context);
                    SettingsStore.getInstance(context).putBoolean("key_pref_state_rotate", false);
                }
            }
        }
        if (timeOffLockedApps != null)
        {
            if (timeOffLockedApps.size() > 0)
            {
                // The first listed app saves the current timeout in key_pref_screen_time_old and
                // calls applyScreenTimeOff. The flag stops a second listed app from overwriting
                // the saved value with the changed one. An unlisted app restores the timeout and
                // clears the flag.
                if (timeOffLockedApps.indexOf(requestedPackage) != -1)// found one in the time-off list
                {
                    if (!SettingsStore.getInstance(context).getBoolean("key_pref_state_time_off", false))
                    {
                        SettingsStore.getInstance(context).putBoolean("key_pref_state_time_off", true);
                        SettingsStore.getInstance(context).putInt("key_pref_screen_time_old", ThemeUtils.getScreenTimeout(context));
                        ThemeUtils.applyScreenTimeOff(context);
                    }
                } else if
                        (SettingsStore.getInstance(context).getBoolean("key_pref_state_time_off", false))
                {
                    ThemeUtils.restoreScreenTimeout(context);
                    SettingsStore.getInstance(context).putBoolean("key_pref_state_time_off", false);
                }
            }
        }
    }

    /**
     * Hands a foreground package to the service, which locks it if needed.
     */
    public static void notifyForegroundApp(Context context, String packageName) {
        Intent intent = new Intent(context, AppLockPlusService.class);
        intent.putExtra("extras_package_name", packageName);
        // startService delivers the name to onStartCommand, which judges it right away.
        context.startService(intent);
    }

    /**
     * apply relock policy based on the "relock" setting
     */
    public static void applyRelockPolicy(Context context, String packageName)
    {
        // A relock of "2" re-arms enableProtect on every call. Above 2 it re-arms only when
        // key_request_relock is set, and consumes that flag, so RelockReceiver must fire again
        // before the next relock. Values below 2 change nothing here.
        currentPackage = packageName;
        int relock = Integer.parseInt(SettingsStore.getInstance(context).getString("relock", "2"));
        if (relock == 2)
        {
            SettingsStore.getInstance(context).putBoolean("enableProtect", true);
        } else if (relock > 2) {
            if (SettingsStore.getInstance(context).getBoolean("key_request_relock", false)) {
                SettingsStore.getInstance(context).putBoolean("enableProtect", true);
                SettingsStore.getInstance(context).putBoolean("key_request_relock", false);
            }
        }
    }



    private boolean isWifiAppLocked() {
        // True only when Wi-Fi is connected and its SSID is trusted in AppLockStore. A null or
        // empty SSID gives false.
        String ssid = getWifiSsid(getApplicationContext());
        if(TextUtils.isEmpty(ssid)) {
            return false;
        }

        return lockDataStore.isWifiTrusted(ssid);
    }

    private boolean isBluetoothAppLocked() {
        if(TextUtils.isEmpty(connectedBluetoothAddress)) {
            return false;
        }

        return lockDataStore.isBluetoothTrusted(connectedBluetoothAddress);

    }

    private boolean isLocationAppLocked() {
        // Depends only on stored data: true when at least one location is saved and the
        // is_location setting is true.
        return lockDataStore.getLocationList().size() > 0 && SettingsStore.getInstance(this).getBoolean("is_location", false);

    }
    /**
     * Returns "" when the Wi-Fi network is not connected, null when no WifiManager is available,
     * and otherwise the SSID without its surrounding quotes, so a quoted Home becomes Home. Both
     * managers are cached after the first lookup.
     */
    public String getWifiSsid(final Context context) {
        if(connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if(connectivityManager != null) {
            NetworkInfo ni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(!ni.isConnected()) {
                return "";
            }
        }
        if(wifiManager == null) {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if(wifiManager != null) {
            return wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
        }
        return null;
    }

    public IBinder onBind(Intent intent)
    {
        // A started-only service; returning null means no client can bind to it.
        return null;
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Stops the polling timer and then removes the receiver. An unregister failure is logged
        // and ignored.
        stopScheduler();
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("NewApi")
    private void showForegroundNotification() {
        // Any failure is swallowed, leaving the service running without foreground status.
        try {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
                // From O on, a foreground notification needs a channel.
                manager.createNotificationChannel(new NotificationChannel("chanel_applock_service", "App Lock", NotificationManager.IMPORTANCE_MIN));
            }
            NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(getApplicationContext(), "chanel_applock_service")
                    .setContentTitle(SettingsStore.getInstance(this).getString("keyCustomText", getString(com.admatrix.R.string.app_name)))
                    .setContentText(getString(R.string.service_run))
                    .setSmallIcon(R.mipmap.ic_launcher);
            @SuppressLint("NewApi") Notification notification = builder.build();
            // PRIORITY_MIN applies on releases without channels. Id 1 is reused, so repeated calls
            // update the same foreground notification.
            notification.priority = Notification.PRIORITY_MIN;
            startForeground(1, notification);
        } catch (Exception ignored) {

        }

    }

    /**
     * Posts a notice with id 4 that dismisses itself on tap and opens MainLockActivity in a fresh
     * task with its parent stack behind it. The title and the HTML-formatted text come from string
     * resources.
     */
    private void showLockNotification()
    {
        try
        {
            NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // notification alert
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationChannel channel = new NotificationChannel("chanel_applock", "App Lock", NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "chanel_applock");
            builder.setSmallIcon(R.mipmap.ic_launcher);


            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            Intent lockIntent = new Intent(getApplicationContext(), MainLockActivity.class);
            // CLEAR_TASK combined with NEW_TASK starts the activity in an emptied task.
            lockIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(MainLockActivity.class);
            stackBuilder.addNextIntent(lockIntent);

            PendingIntent pendingIntent = stackBuilder.getPendingIntent( 0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setContentTitle( getString(R.string.app_lock_optimize_lock_apps1));
            builder.setContentText( Html.fromHtml(getString(R.string.app_lock_optimize_lock_apps_sum1)));
            if (notificationManager != null)
                notificationManager.notify(4, builder.build());
        }
        catch (Exception e) {
        }
    }

    /**
     * Reaches ActivityThread.currentActivityThread().getApplicationThread().scheduleTrimMemory by
     * reflection and passes TRIM_MEMORY_COMPLETE for this process. A failure at any reflective
     * step is logged and ignored.
     */
    public void trimMemory() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Class<?> iApplicationThread = Class.forName("android.app.IApplicationThread");

            Method currentActivityThread=activityThread.getMethod("currentActivityThread");
            Method getApplicationThread=activityThread.getMethod("getApplicationThread");
            Method scheduleTrimMemory=iApplicationThread.getMethod("scheduleTrimMemory",new Class[]{Integer.TYPE});

            Object at = currentActivityThread.invoke(null);
            Object appThread = getApplicationThread.invoke(at);
            scheduleTrimMemory.invoke(appThread, new Object[]{ComponentCallbacks2.TRIM_MEMORY_COMPLETE});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLowMemory() {
        // Trims memory before the superclass handles the low-memory callback.
        trimMemory();
        super.onLowMemory();
    }
}
