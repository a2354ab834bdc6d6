/*
 * Robolectric tests for ShortcutManagerActivity. Each row is clicked in turn, and the pinned
 * shortcut it creates is read back from the system ShortcutManager to check its id, target
 * activity, action and, for the junk cleaner, its label. A second test turns off pin support on
 * the shadow ShortcutManager and expects that a click pins nothing.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class ShortcutManagerActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachRowPinsAShortcutToItsScreen() {
        ShortcutManagerActivity activity = Robolectric.buildActivity(ShortcutManagerActivity.class).setup().get();
        // The three arrays are parallel: index i gives the row to click, the shortcut id it must
        // pin and the activity that shortcut must open.
        int[] rows = {R.id.view_shortcut_quickscan, R.id.view_shortcut_scanadvance, R.id.view_shortcut_super_optimize,
                R.id.view_shortcut_junk_cleaner, R.id.view_shortcut_memory_boost};
        String[] ids = {"shortcut_quick_scan", "shortcut_scanAd", "shortcut_super_optimize", "shortcut_junk", "shortcut_memory_boost"};
        Class<?>[] targets = {ScanActivity.class, ScanAdvanceActivity.class, SuperOptimizeActivity.class,
                JunkCleanerShortcutActivity.class, MemoryBoostActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
            // The pinned count must rise by exactly one per click, so every row adds a new
            // shortcut rather than replacing an earlier one.
            assertEquals(i + 1, pinned.size());
            ShortcutInfo shortcut = pinned(ids[i]);
            assertEquals(targets[i].getName(), shortcut.getIntent().getComponent().getClassName());
            // ShortcutManager requires a shortcut intent to carry an action, and each of these
            // uses ACTION_MAIN.
            assertEquals(Intent.ACTION_MAIN, shortcut.getIntent().getAction());
        }
        // The junk cleaner shortcut's short label comes from the txt_junk_cleaner string resource.
        assertEquals(app.getString(R.string.txt_junk_cleaner), pinned("shortcut_junk").getShortLabel().toString());
    }

    /**
     * Finds a pinned shortcut by id. It throws an AssertionError naming the id when none matches,
     * so a failure says which shortcut is missing.
     */
    private ShortcutInfo pinned(String id) {
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (shortcut.getId().equals(id)) {
                return shortcut;
            }
        }
        throw new AssertionError("no pinned shortcut " + id);
    }

    @Test
    public void launcherThatCannotPinGetsNoShortcut() {
        // Pin support is turned off before the activity is built, so the screen sees a launcher
        // that cannot pin from the start.
        shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        ShortcutManagerActivity activity = Robolectric.buildActivity(ShortcutManagerActivity.class).setup().get();
        activity.findViewById(R.id.view_shortcut_junk_cleaner).performClick();
        // The list is read right after the click, with no looper idle. An empty list means the
        // click pinned nothing synchronously.
        assertTrue(app.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }
}
