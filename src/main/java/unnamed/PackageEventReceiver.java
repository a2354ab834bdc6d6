/*
 * Handles package broadcasts when real-time protection is on and the policy has been accepted: a
 * newly added package is scanned and triggers a notification if it has a problem, and a removed
 * package has its stored app problem dropped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.appstacks.support.ui.ObSplashPreference;

public class PackageEventReceiver {
    public static void handleIntent(Context context, Intent intent) {
        ObSplashPreference obSplashPreference = new ObSplashPreference(context);
        if (AppPreferences.getInstance().isRealTimeEnabled() && obSplashPreference.isAcceptPolicy()) {
            String packageName;
            String data = intent.getDataString();
            // The package name comes from the data string, so an empty one leaves nothing to act
            // on.
            if (TextUtils.isEmpty(data)) {
                // Unknown package name, do nothing
                return;
            }

            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // A data string such as "package:com.example.app" splits on the colon, leaving the
                // package name at index 1.
                packageName = data.split(":")[1];
                notifyPackageAdded(context, packageName);
            }

            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                packageName = data.split(":")[1];
                ProblemManager problemManager = ProblemManager.getInstance();
                problemManager.removeProblem(packageName, Problem.ProblemType.AppProblem);
            }
        }
    }

    private static void notifyPackageAdded(Context context, String packageName) {
        ProblemScanner scanner = new ProblemScanner(context);
        Problem p = scanner.findPackageProblem(packageName);
        String appName = PackageInfoProvider.getAppLabel(context, packageName);
        if (p != null) {
            // Zeroing the scan time puts it far outside the four-hour window in
            // CleanerUtils.isRecentlyPrompted, so the next check reports no recent prompt.
            AppPreferences.getInstance().setTimeScanVirus(0);
            ProblemNotifier.notifyProblem(context, appName, false);
        }
    }
}
