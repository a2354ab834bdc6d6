/*
 * Applies the scan's rules and adds what they find to the caller's set. Installed packages named
 * in the flagged sets become package problems of the matching type. A user app not installed from
 * the Play Store, or before Android 8 the unknown-sources setting, gives an unknown-app problem.
 * Since package problems are keyed by type and package, running the package rules twice adds no
 * new entries.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Set;

/**
 * The rules that turn installed packages and device settings into problems.
 */
public class ProblemCollector {
    private static final String PLAY_STORE = "com.android.vending";

    /**
     * An installed package among the flagged app packages is an app problem.
     */
    public static void collectAppPackageProblems(Set<PackageInfo> packages, Set<String> appPackages, Set<Problem> problems) {
        collectFlaggedPackages(packages, appPackages, Problem.ProblemType.AppProblem, problems);
    }

    /**
     * An installed package among the flagged system packages is a system problem.
     */
    public static void collectSystemPackageProblems(Set<PackageInfo> packages, Set<String> systemPackages, Set<Problem> problems) {
        collectFlaggedPackages(packages, systemPackages, Problem.ProblemType.SystemProblem, problems);
    }

    /**
     * A user app that was not installed from the Play Store gives the unknown-app problem.
     */
    public static void collectContextProblems(Context context, Set<PackageInfo> packages, Set<Problem> problems) {
        for (PackageInfo packageInfo : packages) {
            if (isFromUnknownSource(context, packageInfo)) {
                // One problem covers every such app, so the loop stops at the first match.
                problems.add(new UnknownAppProblem());
                return;
            }
        }
    }

    /**
     * Before Android 8 one device setting lets any app be installed from unknown sources; when it is
     * on, that is the unknown-app problem too.
     */
    public static void collectExtraProblems(Context context, Set<Problem> problems) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
            problems.add(new UnknownAppProblem());
        }
    }

    static boolean isFromUnknownSource(Context context, PackageInfo packageInfo) {
        // Null entries, this app and system apps, updated ones included, never count as unknown.
        if (packageInfo == null || packageInfo.applicationInfo == null
                || packageInfo.packageName.equals(context.getPackageName())
                || InstalledAppLoader.isSystemApp(packageInfo.applicationInfo)) {
            return false;
        }
        try {
            // Any installer other than the Play Store counts, and so does no installer at all: a
            // null installer name gives true.
            return !PLAY_STORE.equals(context.getPackageManager().getInstallerPackageName(packageInfo.packageName));
        } catch (IllegalArgumentException e) {
            // Uninstalled meanwhile.
            return false;
        }
    }

    private static void collectFlaggedPackages(Set<PackageInfo> packages, Set<String> flagged, Problem.ProblemType type, Set<Problem> problems) {
        for (PackageInfo packageInfo : packages) {
            // Null entries are skipped. For example, an installed "x" with the flagged set {"x",
            // "y"} adds only the problem for "x".
            if (packageInfo != null && flagged.contains(packageInfo.packageName)) {
                problems.add(new PackageProblem(packageInfo.packageName, type));
            }
        }
    }
}
