/*
 * Starts the pattern or password screens used to create, verify and enforce the app lock. Each
 * entry point reads the stored unlockType string, where "0" means pattern and "1" means password,
 * and parses it as an int, so a non-numeric value throws NumberFormatException. Flows on the
 * caller's own screen use startActivityForResult with request codes 1000 to 1005, one for each
 * flow. Locks for other packages either start activities in a new task or hand the package to
 * LockServices, and only after a secret is saved under keyPassword.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import applock.activity.ActivityClassicPassword;
import applock.activity.ActivityLockPattern;
import applock.service.LockServices;
import applock.service.NotificationService;

public class LockLauncher {

    public static int salt;
    public static int lockCode;
    public static LockLauncher lockLauncher;

    static {
        salt = 222562312;
        lockCode = 2008;
    }

    /**
     * Opens the creation screen for the stored type (ACTION_CREATE_PATTERN or create_password),
     * passing level -1.
     */
    public static void launchUnlock(Activity activity) {
        startUnlockForResult(activity, Integer.parseInt(SettingsStore.getInstance(activity).getString("unlockType", "0")), false, -1);
    }

    /**
     * Verifies the saved secret with the matching screen; an unlockType other than 0 or 1 starts
     * nothing.
     */
    public static void showUnlock(Activity activity) {
        int unlockType = Integer.parseInt(SettingsStore.getInstance(activity).getString("unlockType", "0"));
        if (unlockType == 0) {
            LockLauncher.startPatternVerify(activity);
        } else if (unlockType == 1) {
            LockLauncher.startPasswordVerify(activity);
        }
    }

    /**
     * Pattern uses request code 1000 and password uses 1001; both allow back and pass level in
     * extra_level, and any other type starts nothing.
     */
    public static void startUnlockForResult(Activity activity, int unlockType, boolean z, int level) {
        if (unlockType == 0) {
            Intent intent = new Intent(ExtraKeys.ACTION_CREATE_PATTERN, null, activity, ActivityLockPattern.class);
            intent.putExtra("extra_accept_back", true);
            intent.putExtra("extra_level", level);
            activity.startActivityForResult(intent, 1000);
        } else if (unlockType == 1) {
            Intent intent = new Intent(activity, ActivityClassicPassword.class);
            intent.putExtra("create_password", true);
            intent.putExtra("extra_level", level);
            intent.putExtra("extra_accept_back", true);
            activity.startActivityForResult(intent, 1001);
        }
    }

    /**
     * Same screens without a level, under codes 1004 and 1005, so their results can be told apart
     * from the 1000 and 1001 flow.
     */
    public static void startCreateForResult(Activity activity, int unlockType) {
        if (unlockType == 0) {
            Intent intent = new Intent(ExtraKeys.ACTION_CREATE_PATTERN, null, activity, ActivityLockPattern.class);
            intent.putExtra("extra_accept_back", true);
            activity.startActivityForResult(intent, 1004);
        } else if (unlockType == 1) {
            Intent intent = new Intent(activity, ActivityClassicPassword.class);
            intent.putExtra("create_password", true);
            intent.putExtra("extra_accept_back", true);
            activity.startActivityForResult(intent, 1005);
        }
    }

    @SuppressLint("WrongConstant")
    public static void startPatternVerify(Activity activity) {
        Intent intent = new Intent(ExtraKeys.ACTION_COMPARE_PATTERN, null, activity, ActivityLockPattern.class);
        // The saved pattern travels as a char array in EXTRA_PATTERN; when none is saved, the
        // method returns without starting anything, since there is nothing to compare against.
        String savedPattern = SettingsStore.getInstance(activity).getString("keyPassword", "");
        char[] patternChars = savedPattern.toCharArray();
        if (!TextUtils.isEmpty(savedPattern)) {
            intent.putExtra(ExtraKeys.EXTRA_PATTERN, patternChars);
            intent.putExtra(ExtraKeys.EXTRA_INVISIBLE_MODE, SettingsStore.getInstance(activity).getBoolean("invisibleMode", false));
            // CLEAR_TOP reuses an existing instance in the task and removes the activities above
            // it; NO_ANIMATION suppresses the transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivityForResult(intent, 1002);
        }
    }

    @SuppressLint("WrongConstant")
    public static void startPasswordVerify(Activity activity) {
        Intent intent = new Intent(activity, ActivityClassicPassword.class);
        intent.putExtra("extra_password", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * Nothing is locked until a secret is saved. The service path needs three more things: not
     * MIUI, lock-service support, and a running NotificationService. Otherwise it falls back to a
     * full-screen activity.
     */
    public static void lockPackage(Context context, String packageName, boolean fromWidget, boolean fromLockscreen) {
        int unlockType = Integer.parseInt(SettingsStore.getInstance(context).getString("unlockType", "0"));
        if (!MiuiUtil.isMiui() && ThemeUtils.isLockServiceSupported() && NotificationService.connected
                && !TextUtils.isEmpty(SettingsStore.getInstance(context).getString("keyPassword", null))) {
            // Stops any running LockServices instance first, then starts it again with this
            // package's intent.
            LockServices.stopLockService(context);
            Intent intent = new Intent(context, LockServices.class);
            intent.putExtra("extras_package_name", packageName);
            // Type 1 and any unknown type both get the password flag; only type 0 sends the
            // compare action, the pattern and the invisible-mode flag.
            if (unlockType == 1) {
                intent.putExtra("extra_password", true);
            } else if (unlockType == 0) {
                intent.setAction(ExtraKeys.ACTION_COMPARE_PATTERN);
                intent.putExtra(ExtraKeys.EXTRA_PATTERN, SettingsStore.getInstance(context).getString("keyPassword", null).toCharArray());
                intent.putExtra(ExtraKeys.EXTRA_INVISIBLE_MODE, SettingsStore.getInstance(context).getBoolean("invisibleMode", false));
            } else {
                intent.putExtra("extra_password", true);
            }
            context.startService(intent);
        } else if (!TextUtils.isEmpty(SettingsStore.getInstance(context).getString("keyPassword", null))) {
            if (unlockType == 0) {
                LockLauncher.startPatternLock(context, packageName, fromWidget, fromLockscreen);
            } else if (unlockType == 1) {
                LockLauncher.startPasswordLock(context, packageName, fromWidget, fromLockscreen);
            }
        }
    }

    /**
     * Same as the fallback branch of lockPackage: it always uses activities and skips the MIUI,
     * support and NotificationService checks.
     */
    public static void launchLock(Context context, String packageName, boolean fromWidget, boolean fromLockscreen) {
        int unlockType = Integer.parseInt(SettingsStore.getInstance(context).getString("unlockType", "0"));
        if (!TextUtils.isEmpty(SettingsStore.getInstance(context).getString("keyPassword", null))) {
            if (unlockType == 0) {
                LockLauncher.startPatternLock(context, packageName, fromWidget, fromLockscreen);
            } else if (unlockType == 1) {
                LockLauncher.startPasswordLock(context, packageName, fromWidget, fromLockscreen);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public static void startPatternLock(Context context, String packageName, boolean fromWidget, boolean fromLockscreen) {
        Intent intent = new Intent(ExtraKeys.ACTION_COMPARE_PATTERN, null, context, ActivityLockPattern.class);
        // Precondition: a secret must be saved, because toCharArray on the null default throws
        // NullPointerException; lockPackage and launchLock check this before calling.
        intent.putExtra(ExtraKeys.EXTRA_PATTERN, SettingsStore.getInstance(context).getString("keyPassword", null).toCharArray());
        intent.putExtra(ExtraKeys.EXTRA_INVISIBLE_MODE, SettingsStore.getInstance(context).getBoolean("invisibleMode", false));
        intent.putExtra("extras_package_name", packageName);
        // Extras are added only when true, so a missing extra stands for false.
        if (fromWidget) {
            intent.putExtra("extras_widget_on_off", true);
        }
        if (fromLockscreen) {
            intent.putExtra("extras_lockscreen", true);
        }
        // NEW_TASK is required when startActivity is called from a non-Activity context, such as a
        // service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    public static void startPasswordLock(Context context, String packageName, boolean fromWidget, boolean fromLockscreen) {
        Intent intent = new Intent(context, ActivityClassicPassword.class);
        intent.putExtra("extra_password", true);
        intent.putExtra("extras_package_name", packageName);
        if (fromWidget) {
            intent.putExtra("extras_widget_on_off", true);
        }
        if (fromLockscreen) {
            intent.putExtra("extras_lockscreen", true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
}
