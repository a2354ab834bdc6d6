// Stand-in for the maker's update-check library's store link: opens this app's store page with
// ACTION_VIEW (the store app, else the web page); when nothing on the device can open either,
// nothing is opened.
package net.appstacks.common.latestrelease;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class MarketPlace {

    public static void openMarketPlace(Context context) {
        String pkg = context.getPackageName();
        if (!open(context, "market://details?id=" + pkg)) {
            open(context, "https://play.google.com/store/apps/details?id=" + pkg);
        }
    }

    private static boolean open(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("MarketPlace", "nothing can open " + link);
            return false;
        }
    }
}
