/*
 * Stand-in for the maker's rate-dialog library (net.appstacks.support.ui.rate.guide): after a delay,
 * a toast that tells the user how to rate the app on the store page just opened.
 */
package net.appstacks.support.ui.rate.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.appstacks.support.ui.rate.R;

public class RateGuideToast {

    public static void showDelay(Context context, long delayMillis) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, R.string.asr_rate_guide, Toast.LENGTH_LONG).show();
            }
        }, delayMillis);
    }
}
