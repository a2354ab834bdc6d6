/*
 * Shared state and unlock behaviour for the lock screens. A subclass fills the views, points
 * appIconView at its icon view and calls finishInit to show the locked app's icon; on a correct
 * entry it calls onUnlockSuccess, which turns protection off and may schedule RelockReceiver
 * through AlarmManager. Everything is keyed on the "extras_package_name" extra of the start
 * intent; without it there is no icon and no relock.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import applock.receiver.RelockReceiver;

import belviro.model.ModelTheme;

/**
 * Base of the lock screens (PIN and pattern). It is shown in an activity, or with a null activity
 * as an overlay window. The constructor only stores its arguments: a subclass builds its views in
 * initViews once its own fields exist.
 */
public abstract class BaseLockView extends FrameLayout {
    /**
     * Set by the caller; -1 means "read the level from the settings".
     */
    protected int passLevel;
    /**
     * Theme given by the caller; the base only stores it.
     */
    protected ModelTheme modelTheme;
    /**
     * Start intent; its action and extras pick the mode, the locked package and the saved secret.
     */
    protected Intent intent;
    /**
     * Null when the view runs as an overlay; subclasses branch on this to finish an activity or
     * stop the service.
     */
    protected Activity activity;
    protected LayoutInflater layoutInflater;
    protected Resources themeResources;
    protected int iconColorRes;
    /**
     * Set by the subclass before finishInit; if it is not an ImageView no icon is shown.
     */
    protected View appIconView;
    /**
     * Counted up by subclasses on each wrong entry and reset on success.
     */
    protected int failedAttempts;
    /**
     * A second accepted PIN. None is set, so none matches.
     */
    protected String secondaryPassword;
    /**
     * Null or empty input gives "" rather than a hash of an empty string.
     */
    protected PasswordHasher passwordHasher = new PasswordHasher() {
        @Override
        public String hash(String raw) {
            return TextUtils.isEmpty(raw) ? "" : Md5Util.md5(raw);
        }
    };

    public BaseLockView(Context context, Activity activity, ModelTheme modelTheme, Intent intent, int passLevel) {
        super(context);
        this.activity = activity;
        this.modelTheme = modelTheme;
        this.intent = intent;
        this.passLevel = passLevel;
        // Inflater for the subclass layouts, taken from the given context.
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Starts from an empty view; subclasses add their layout after calling it.
     */
    public void initViews() {
        // Lets a subclass call initViews again without stacking a second layout.
        removeAllViews();
    }

    /**
     * Keys are the subclasses' own; the base has none.
     */
    public void onClick(View v) {
    }

    /**
     * Shows the icon of the app being unlocked, when the start intent names one.
     */
    protected void finishInit() {
        String packageName = intent.getStringExtra("extras_package_name");
        // instanceof also fails for a null appIconView, so no subclass has to check.
        if (packageName == null || !(appIconView instanceof ImageView)) {
            return;
        }
        try {
            ((ImageView) appIconView).setImageDrawable(getContext().getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // An app that is gone leaves the default icon in place.
            e.printStackTrace();
        }
    }

    /**
     * Called once the views are built. The base has no state of its own to show.
     */
    protected void refreshState() {
    }

    /**
     * After a locked app is unlocked, its protection stays off until the "relock" setting brings it
     * back: 0 (after exit) keeps it on, 1 and 2 leave it to screen-off and the app switch, and 3 to
     * 8 schedule RelockReceiver after the chosen time.
     */
    protected void onUnlockSuccess() {
        // Only an unlock of a named app changes protection; creating or checking a secret does
        // not.
        if (!intent.hasExtra("extras_package_name")) {
            return;
        }
        SettingsStore settingsStore = SettingsStore.getInstance(getContext());
        // Stored as a string, "2" when unset; a stored value that isn't a number makes parseInt
        // throw.
        int relock = Integer.parseInt(settingsStore.getString("relock", "2"));
        if (relock == 0) {
            return;
        }
        settingsStore.putBoolean("enableProtect", false);
        // Choices 1 and 2 give 0 here, so protection stays off until their own trigger; e.g. 5
        // gives 120000 ms and an alarm two minutes out.
        long delay = relockDelayMillis(relock);
        if (delay > 0) {
            scheduleRelock(getContext(), delay);
        }
    }

    /**
     * The delay of the timed relock choices: 30 s, 1, 2, 5, 10 and 30 min for 3 to 8; 0 for the
     * others.
     */
    static long relockDelayMillis(int relock) {
        switch (relock) {
            case 3:
                return 30 * 1000L;
            case 4:
                return 60 * 1000L;
            case 5:
                return 2 * 60 * 1000L;
            case 6:
                return 5 * 60 * 1000L;
            case 7:
                return 10 * 60 * 1000L;
            case 8:
                return 30 * 60 * 1000L;
            default:
                return 0;
        }
    }

    private static void scheduleRelock(Context context, long delay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC does not wake a sleeping device, and set lets the system delay the alarm, so the
            // relock may come later than the chosen time.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, relockIntent(context));
        }
    }

    /**
     * The broadcast to RelockReceiver that a timed relock sends.
     */
    static PendingIntent relockIntent(Context context) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Fixed request code 0 and the same intent give one PendingIntent, so a new timed relock
        // replaces an alarm still pending.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, RelockReceiver.class), flags);
    }

    /**
     * Turns a raw entry into the form compared with the saved secret.
     */
    public interface PasswordHasher {
        String hash(String raw);
    }
}
