/*
 * Holds the start-up hook; its init takes a context and does nothing.
 */
package unnamed;

import android.content.Context;

/**
 * Called once when the app starts. This build has nothing to prepare at launch.
 */
public class LaunchHelper {

    public static void init(Context context) {
    }
}
