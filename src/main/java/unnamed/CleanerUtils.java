/*
 * Utility methods the app calls for device checks, preference bookkeeping, outgoing email and
 * share intents, update checks and the junk-clean flow. Most methods are stateless and read or
 * write the shared AppPreferences singleton, so their results depend on flags other code sets. The
 * scan-prompt pair works together: resetRecentPrompt stamps the scan time that isRecentlyPrompted
 * later measures against a four-hour window. sendFeedbackEmail hands its intent to
 * createEmailChooser. startJunkCleaning configures JunkCleanManager with an interstitial ad hook
 * and a finish listener that opens the result page through openResultPage.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.admatrix.Channel;
import com.admatrix.GenericAd;
import com.admatrix.channel.admob.AdMobInterstitialOptions;
import com.admatrix.interstitial.GenericInterstitialAd;
import com.admatrix.interstitial.MatrixInterstitialAd;
import com.admatrix.interstitial.MatrixInterstitialAdListener;
import com.belviro.security.cleanmaster.R;
import com.norretor.commons.AppPlatformPreference;
import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AppAnimationCallBack;
import com.norretor.commons.utils.NetworkUtils;
import com.norretor.junkcleaner.JunkCleanManager;
import com.norretor.junkcleaner.JunkPref;

import java.io.File;
import java.util.List;
import java.util.Stack;

import net.appstacks.common.latestrelease.LatestRelease;
import net.appstacks.common.latestrelease.LatestReleaseCallback;
import net.appstacks.common.latestrelease.LatestReleaseInfo;

public class CleanerUtils {
    /**
     * Returns the platform files directory path when it is non-empty; otherwise it builds a path
     * from the package name and creates that directory before returning it.
     */
    public static String getFilesDirPath(Context context) {
        String filesDirPath = context.getFilesDir().getPath();
        if (filesDirPath.length() != 0)
            return filesDirPath;

        filesDirPath = "/data/data/" + context.getPackageName()
                + "/files";
        File filesDir = new File(filesDirPath);
        filesDir.mkdirs();
        return filesDirPath;
    }

    /**
     * Returns true only when the installer recorded for packageName equals "com.android.vending";
     * if the package is not found, installer stays null and the result is false.
     */
    public static boolean isInstalledFromPlayStore(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        String installer = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            installer = pm.getInstallerPackageName(appInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "com.android.vending".equals(installer);
    }

    /**
     * A first scan still pending counts as not recently prompted, whatever time is stored.
     */
    public static boolean isRecentlyPrompted(Context context) {
        if (AppPreferences.getInstance().isFirstScanVirus())
            return false;

        long scanTime = AppPreferences.getInstance().getTimeScanVirus();
        // The window is 1000*60*60*4 = 14,400,000 ms. A scan 3 hours ago gives 10,800,000, so
        // true; Math.abs makes a stored time in the future count too.
        return Math.abs(System.currentTimeMillis() - scanTime) <= 1000 * 60 * 60 * 4;
    }

    /**
     * Marks the first scan as done and stamps the current time, so isRecentlyPrompted returns true
     * for the next four hours.
     */
    public static void resetRecentPrompt(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setShowValueHome(false);
        preferences.setTimeValueHome(0);
        preferences.setFirstScanVirus(false);
        preferences.setTimeScanVirus(System.currentTimeMillis());
    }

    /**
     * Builds a send intent whose text carries the SDK level, app version and device maker and
     * model, then routes it through createEmailChooser so only mail apps are offered; a toast
     * shows if no activity can handle it.
     */
    public static void sendFeedbackEmail(Context context, String addr) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.feedback_text,
                String.valueOf(Build.VERSION.SDK_INT),
                AppSettings.getAppVersion(context), Build.MANUFACTURER.toUpperCase() + " "
                        + Build.MODEL));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.feedback_subject, context.getString(com.admatrix.R.string
                        .app_name),
                        context.getPackageName()));
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{addr});
        // The flag is set on both the inner intent and the chooser because a Context that is not
        // an Activity can only start activities with FLAG_ACTIVITY_NEW_TASK.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(createEmailChooser(context, shareIntent, "Send via email")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.feedback_not_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the latest release asynchronously and stores the outcome as the update-available
     * flag; both a failed fetch and an up-to-date app store false.
     */
    public static void checkForUpdate(Context context) {
        LatestRelease.what().callback(context, new LatestReleaseCallback() {

            @Override
            public void onFetching() {

            }

            @Override
            public void onFetchFailure(Throwable throwable) {
                AppPreferences.getInstance().setUpdateAvailable(false);
            }

            @Override
            public void onFetchSuccess(LatestReleaseInfo latestReleaseInfo) {
                if (LatestRelease.isUpdateAvailable(context, latestReleaseInfo)) {
                    AppPreferences.getInstance().setUpdateAvailable(true);
                } else {
                    AppPreferences.getInstance().setUpdateAvailable(false);
                }
            }
        });
    }

    /**
     * Asks the package manager which activities handle a mailto SENDTO intent, then copies
     * emailIntent once per such package. With three mail apps, the first copy becomes the chooser
     * target and the other two go into EXTRA_INITIAL_INTENTS, so the chooser lists only mail apps
     * even though emailIntent uses a generic type. With none, a plain chooser over emailIntent is
     * returned.
     */
    public static Intent createEmailChooser(Context context, Intent emailIntent, CharSequence chooserTitle) {
        Stack<Intent> intentsStack = new Stack<>();
        // Find all emailing apps:
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null));
        List<ResolveInfo> availableActivities = context.getPackageManager().queryIntentActivities(i, 0);

        for (ResolveInfo ri : availableActivities) {
            // The copy constructor keeps the extras and flags, so each target carries the full
            // message and differs only by package.
            Intent target = new Intent(emailIntent);
            target.setPackage(ri.activityInfo.packageName);
            intentsStack.add(target);
        }
        if (!intentsStack.isEmpty()) {
            // remove(0) takes the first intent added, leaving the rest for the extra array.
            Intent chooserIntent = Intent.createChooser(intentsStack.remove(0), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentsStack.toArray(new Parcelable[intentsStack.size()]));
            return chooserIntent;
        } else {
            return Intent.createChooser(emailIntent, chooserTitle);
        }
    }

    /**
     * Shares the share_content text followed by the store listing URL for packageName as plain
     * text through a system chooser.
     */
    public static void shareApp(Context context, String packageName) {
        String shareText = context.getResources().getText(R.string.share_content) + "\nhttps://play.google.com/store/apps/details?id="
                + packageName;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");

        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.send_to)));
    }

    /**
     * True when the junk is cleaned, memory boosted, the phone cooled and the battery optimized.
     */
    public static boolean isAllOptimized(Context context) {
        // The && chain short-circuits, so the platform preferences are read only after the
        // junk-cleaned check passes.
        AppPlatformPreference preference = new AppPlatformPreference(context);
        return JunkPref.get(context).isJunkCleaned() && preference.isMemoryBoosted()
                && preference.isPhoneCoolerCooled() && !preference.isNeedOptimize();
    }

    /**
     * A null NetworkInfo counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = NetworkUtils.getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Nothing starts unless the notification widget is enabled; ContextCompat uses
     * startForegroundService on newer platform levels and startService on older ones.
     */
    public static void launchIntentIfAllowed(Context context, Intent intent) {
        if (AppPreferences.getInstance().isNotificationWidgetEnabled()) {
            ContextCompat.startForegroundService(context, intent);
        }
    }

    // Junk Clean Call
    public static void startJunkCleaning(final Context context, final Class<?> resultActivity) {
        // Configures the JunkCleanManager singleton and starts it; the anonymous AnimAd supplies
        // the interstitial and the listener opens the result page when cleaning ends.
        JunkCleanManager.get()
                .setAdFlow(1)
                .setAnimAd(new AnimAd() {
                    // Null until loadAd builds it, which is why showAd and isAdLoaded both check
                    // for null first.
                    MatrixInterstitialAd interstitialAd;

                    @Override
                    public void loadAd(final AppAnimationCallBack.AnimAdTask task) {
                        try {
                            // Offline, no ad is built, so isAdLoaded keeps returning false.
                            if (!isNetworkAvailable(context)) {
                                return;
                            }

                            RemoteAdConfig adConfig = RemoteAdConfig.getInstance();

                            // Both the enabled flag and the ad unit id come from remote config,
                            // with a built-in default id when none is set.
                            AdMobInterstitialOptions adMobInterstitialOptions = new AdMobInterstitialOptions.Builder()
                                    .setEnabled(adConfig.isAdEnabled("it_junk_cleaner_live"))
                                    .setAdUnitId(adConfig.getAdIdOrDefault("it_junk_cleaner", "Y2EtYXBwLXB1Yi05ODEwMzQ5OTE2Mzg0MTkwLzgzNzMzMjIzNDU="))
                                    .setDeviceList(DeviceListProvider.getDeviceList())
                                    .build();

                            // The wrapper has its own enabled switch, read through isExtraEnabled
                            // with the same key as the AdMob switch.
                            interstitialAd = new MatrixInterstitialAd.Builder(context)
                                    .setEnabled(adConfig.isExtraEnabled("it_junk_cleaner_live"))
                                    .setAdMobOptions(adMobInterstitialOptions)
                                    .setAdPriority(adConfig.getNetPriority())
                                    .setAdPlacementName(RemoteAdConfig.AdPlacement.IT_JUCK_CLEANER.getValue())
                                    .setListener(new MatrixInterstitialAdListener() {
                                        @Override
                                        public void onAdLoaded(GenericAd genericAd) {
                                            handleLoaded((GenericInterstitialAd) genericAd);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(GenericAd genericAd, Channel channel, String placementKey, int errorCode) {
                                            handleFailure((GenericInterstitialAd) genericAd, channel, placementKey, errorCode);
                                        }

                                        // Closing the ad is what moves the animation flow to its
                                        // next task.
                                        @Override
                                        public void onAdDismissed(GenericInterstitialAd genericInterstitialAd) {
                                            task.doNextTask();
                                        }

                                        @Override
                                        public void onAdClicked(GenericInterstitialAd genericInterstitialAd) {
                                            task.onAdClick();
                                        }

                                        @Override
                                        public void onAdImpression(GenericInterstitialAd genericInterstitialAd) {

                                        }

                                        public void handleFailure(GenericInterstitialAd genericAd, Channel channel, String placementKey, int errorCode) {
                                            // Only this one error code advances the task; any
                                            // other failure code does not call doNextTask here.
                                            if (errorCode == 20181214) {
                                                task.doNextTask();
                                            }
                                        }

                                        public void handleLoaded(GenericInterstitialAd genericAd) {
                                        }
                                    }).build();
                            interstitialAd.load();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void showAd() {
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public boolean isAdLoaded() {
                        if (interstitialAd != null) {
                            return interstitialAd.isAdLoaded();
                        }
                        return false;
                    }
                })
                .setJunkCleanerListener((activity, isSuccess) -> finishJunkClean(context, resultActivity, activity, isSuccess))
                .start(context);
    }

    // Junk Clean called Finish
    private static void finishJunkClean(Context context, Class resultActivity, Activity activity, boolean isSuccess) {
        // The result page opens with "junk_cleaner" as its source whatever isSuccess holds, and
        // only after that is the cleaning activity finished.
        CleanerUtils.openResultPage("junk_cleaner",
                context.getString(R.string.result_garbage), resultActivity, context);
        activity.finish();
    }

    /**
     * Packs the source tag and message under the "from" and "result_message" keys; no task flag is
     * added, so context must be able to start activities on its own.
     */
    public static void openResultPage(String from, String resultMessage, Class<?> resultActivity, Context context) {
        Intent intent = new Intent(context, resultActivity);
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("result_message", resultMessage);
        context.startActivity(intent.putExtras(bundle));
    }
}
