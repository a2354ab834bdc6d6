package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * This is a helper class to launch the ad banner linked play store on top of ad campaign.
 */
public class StoreLauncher {

    public static void openStore(Context context, Campaign campaign) {
        if (campaign == null || campaign.getStoreUrl() == null || TextUtils.isEmpty(campaign.getStoreUrl())) {
            return;
        }

        // Append the referrer to the store id
        String id = "";
        try {
            id = String.format("%s&referrer=%s",
                    campaign.getStoreUrl(),
                    URLEncoder.encode(
                            String.format("utm_source=%s&utm_medium=%s&utm_campaign=%s",
                                    String.format("cp_%s", context.getPackageName()),
                                    String.format("nt_%s", campaign.getSource()),
                                    campaign.getCampaignId()),
                            "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // NEW_TASK is required because the context may not be an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tries the Play Store package, then "com.google.market", and otherwise uses the web URL.
        if (isInstalled(context.getPackageManager(), "com.android.vending")) {
            intent.setClassName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            intent.setData(Uri.parse(String.format("market://details?id=%s", id)));
        } else if (isInstalled(context.getPackageManager(), "com.google.market")) {
            intent.setClassName("com.google.market",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            intent.setData(Uri.parse(String.format("market://details?id=%s", id)));
        } else {
            intent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", id)));
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Open the URL in web browser as app cannot be launched
            intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
            context.startActivity(intent);
            e.printStackTrace();
        }
    }

    /**
     * Check if a package is installed in user's install list
     *
     * @param packageManager PackageManager instance
     * @param packageName    Package name to look up
     * @return true if package exists, else false
     */
    public static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            // Flags 0 is enough for an existence check; NameNotFoundException means the package is
            // absent or not visible to this app.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
