/*
 * Turns resource names into ids of this app's package at run time, by type. A name that is not
 * found yields 0, which callers must check.
 */
package unnamed;

import android.content.Context;

/**
 * Resource ids looked up by name in this app's resources; 0 when there is none.
 */
public class ResourceHelper {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * Looks up the "id" type, meaning view ids rather than any resource.
     */
    public static int getResId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * A colour by name.
     */
    public static int getResourceId(Context context, String name) {
        // Despite its name, this looks up only the "color" type.
        return getIdentifier(context, name, "color");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
