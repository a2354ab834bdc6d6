/*
 * Estimates the navigation bar height. It first compares the display's real size with the size
 * available to the app, and only when they differ does it read the system navigation_bar_height
 * dimension.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class NavigationBarUtil {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int getNavigationBarHeight(Context context) {
        if (hasNavigationBar(context)) {
            // The value is the system's resource size, not the measured gap between the two sizes.
            return readDimension(context.getResources(), "navigation_bar_height");
        }
        return 0;
    }

    // A navigation bar is present when the real display is larger than the area given to the app
    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        int realWidth = displayMetrics.widthPixels;
        DisplayMetrics appMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(appMetrics);
        int appHeight = appMetrics.heightPixels;
        // Example: a real size of 1080x2340 against an app size of 1080x2214 gives a height gap of
        // 126, so the result is true.
        return realWidth - appMetrics.widthPixels > 0 || realHeight - appHeight > 0;
    }

    private static int readDimension(Resources resources, String name) {
        // getIdentifier returns 0 when the android package has no such dimen, so the result falls
        // back to 0.
        int identifier = resources.getIdentifier(name, "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

}
