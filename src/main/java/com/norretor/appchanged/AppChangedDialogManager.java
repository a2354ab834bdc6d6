package com.norretor.appchanged;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norretor.appchanged.data.AcdAppInstallHelper;
import com.norretor.appchanged.helper.AcdPrefUtils;
import com.norretor.appchanged.imp.OnAppChangeListener;
import com.norretor.appchanged.options.DialogOptions;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;

/**
 * Use this class to:
 * - Set dialog options {@link #setDialogOptions(DialogOptions)}
 * - Schedule {@link AppChangedService} to observe app changes
 *
 * <p>You must call {@link #initialize(android.content.Context)} once before using it</p>
 */

public class AppChangedDialogManager {
    private static final String TAG = "AppChangedDialogManager";

    private static final String SERVICE_TAG = "AppChangedService";

    private static AppChangedDialogManager instance;

    private DialogOptions dialogOptions;

    private final Context context;

    private OnAppChangeListener listener;

    private FirebaseJobDispatcher firebaseJobDispatcher;

    public DialogOptions getDialogOptions() {
        return dialogOptions;
    }

    /**
     * Set custom dialog options {@link DialogOptions}
     *
     * @return {@link AppChangedDialogManager}
     */
    public AppChangedDialogManager setDialogOptions(DialogOptions dialogOptions) {
        this.dialogOptions = dialogOptions;
        return this;
    }

    public OnAppChangeListener getAppChangeListener() {
        return listener;
    }

    public void setAppChangeListener(OnAppChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Initialize this library, you must call this method once before using it.
     * Schedules the job and fills the installed-app data on the first run.
     *
     * @param context context
     */
    public static void initialize(Context context) {
        Log.i(TAG, "initialize");
        // Replaces any existing instance, including one created by getInstance, so options and a
        // listener set on the old instance are lost.
        instance = new AppChangedDialogManager(context);
        instance.startJob();

        // The flag is written once the background fill has ended, so a later initialize repeats
        // a fill that did not finish.
        if (!AcdPrefUtils.getInstance(context).hasInitializedDatabase()) {
            new AsyncTask<Context, Void, Void>() {

                @Override
                protected Void doInBackground(Context... contexts) {
                    // Runs off the main thread: clears the stored data, then repopulates it from
                    // the installed applications.
                    initializeData(contexts[0]);
                    AcdPrefUtils.getInstance(contexts[0]).logInitDatabase();
                    return null;
                }
            }.execute(context);

        }
    }

    /**
     * Creates the instance lazily without scheduling the job. Only initialize schedules it.
     */
    public static AppChangedDialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppChangedDialogManager(context);
        }

        return instance;
    }

    /**
     * The context is kept as long as the singleton lives, so an Activity context passed here stays
     * referenced.
     */
    private AppChangedDialogManager(Context context) {
        this.context = context;
    }

    private static void initializeData(Context context) {
        Log.i(TAG, "initializeData: ");
        AcdAppInstallHelper appInstallHelper = AcdAppInstallHelper.getInstance(context);
        appInstallHelper.clearData();

        appInstallHelper.updateInstalledApplications();
    }

    private void startJob() {
        firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job job = firebaseJobDispatcher.newJobBuilder()
                .setService(AppChangedService.class)
                .setTag(String.format("%s_%s", SERVICE_TAG, context.getPackageName()))
                .setLifetime(Lifetime.FOREVER)
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setRecurring(true)
                .build();

        firebaseJobDispatcher.schedule(job);
    }

    public Context getContext() {
        return context;
    }
}
