/*
 * Builds a shortcut to an Activity class and asks the launcher to pin it. Success is not reported
 * back to the caller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Asks the launcher to pin a home-screen shortcut that opens one screen of the app.
 */
public class ShortcutHelper {

    public static void createShortcut(Context context, String label, Class<?> target, int iconRes, String id) {
        // Uses ACTION_MAIN when the caller gives no action.
        createShortcut(context, label, target, Intent.ACTION_MAIN, iconRes, id);
    }

    /**
     * The shortcut opens target with this action. Nothing happens where the launcher can't pin
     * shortcuts.
     */
    public static void createShortcut(Context context, String label, Class<?> target, String action, int iconRes, String id) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            // The null callback means the app gets no notice of whether the user accepted the pin.
            ShortcutManagerCompat.requestPinShortcut(context, buildShortcut(context, label, target, action, iconRes, id), null);
        }
    }

    /**
     * The intent targets the class directly, and shortcut intents must carry an action, so action
     * must not be null. The id is what identifies the shortcut to the launcher.
     */
    static ShortcutInfoCompat buildShortcut(Context context, String label, Class<?> target, String action, int iconRes, String id) {
        Intent intent = new Intent(context, target).setAction(action);
        return new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
    }
}
