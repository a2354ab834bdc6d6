/*
 * Checks that AppLockStore stays in step with the data read by InstalledAppLoader and
 * InstalledAppManager. Locking an app twice must leave one entry in each, and unlocking must clear
 * them all. The second test refreshes the unlocked set kept in StringSetPrefs. That set must hold
 * installed apps that are neither locked nor the app's own package. Locking through
 * InstalledAppManager must then move a package out of that set and into the store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.FreshProcess;
import applock.LockTestApps;
import belviro.model.ModelApp;

@RunWith(RobolectricTestRunner.class)
public class AppLockStoreTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locksEachAppOnceInTheTableInstalledAppManagerReads() {
        LockTestApps.install(app, "com.example.bank", false);
        ModelApp bank = new ModelApp();
        bank.setPackageName("com.example.bank");
        AppLockStore store = AppLockStore.getInstance(app);

        store.lockApp(bank);
        // The second call is a duplicate and must not add a second entry to the locked list.
        store.lockApp(bank);

        assertEquals(Collections.singletonList("com.example.bank"), store.getLockedPackages());
        assertTrue(InstalledAppLoader.getInstance(app).isLocked("com.example.bank"));
        // InstalledAppManager's list holds locked apps only, one entry per package.
        assertEquals(1, InstalledAppManager.getInstance(app).getAppInfos().size());
        assertEquals("com.example.bank", InstalledAppManager.getInstance(app).getAppInfos().get(0).packageName);

        store.unlockApp("com.example.bank");

        assertFalse(store.isPackageLocked("com.example.bank"));
        assertTrue(InstalledAppManager.getInstance(app).getAppInfos().isEmpty());
    }

    @Test
    public void unlockedSetHoldsInstalledAppsThatAreNotLocked() {
        LockTestApps.install(app, "com.example.bank", false);
        LockTestApps.install(app, "com.example.chat", false);
        ModelApp bank = new ModelApp();
        bank.setPackageName("com.example.bank");
        AppLockStore.getInstance(app).lockApp(bank);
        InstalledAppManager manager = InstalledAppManager.getInstance(app);

        // The refresh rebuilds the set from installed packages, leaving out locked ones and this
        // app itself.
        manager.refreshUnlockedPackages();

        assertTrue(StringSetPrefs.getSet().contains("com.example.chat"));
        assertFalse(StringSetPrefs.getSet().contains("com.example.bank"));
        assertFalse(StringSetPrefs.getSet().contains(app.getPackageName()));

        // Locking through the manager must both drop chat from the unlocked set and record it in
        // AppLockStore.
        manager.lockPackage("com.example.chat");

        assertFalse(StringSetPrefs.getSet().contains("com.example.chat"));
        assertTrue(AppLockStore.getInstance(app).isPackageLocked("com.example.chat"));
    }
}
