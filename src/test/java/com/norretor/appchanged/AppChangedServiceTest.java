/*
 * Runs AppChangedService the way JobScheduler starts it and records what it reports. Packages are
 * registered with APK files of known size in the cache directory. Each runJob creates the service,
 * starts one job, waits for it to finish and then drains the main looper. The first run only
 * records a baseline. Later runs must pass added and removed packages to the listener, and once
 * the policy is accepted they must also start the install and uninstall dialogs with the package
 * name and stored size.
 */
package com.norretor.appchanged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.norretor.appchanged.helper.AcdPrefUtils;
import com.norretor.appchanged.imp.OnAppChangeListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class AppChangedServiceTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each listener callback appends one string, so the list keeps the order in which changes were
     * reported.
     */
    private final List<String> changes = new ArrayList<>();

    /**
     * Writes the given number of zero bytes so the package's APK length is known. The "1.0"
     * versionName is what the uninstall callback reports later.
     */
    private void install(String packageName, int bytes) throws Exception {
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[bytes]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** One run of the job, as JobScheduler starts it. */
    private void runJob() throws Exception {
        // The constructor is chosen by parameter count, the one with the most parameters, rather
        // than by an exact signature.
        Constructor<?> constructor = null;
        for (Constructor<?> each : JobParameters.class.getDeclaredConstructors()) {
            if (constructor == null || each.getParameterCount() > constructor.getParameterCount()) {
                constructor = each;
            }
        }
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = constructor.getParameterTypes()[i];
            // Primitive parameters get their default value (0, false and so on), read from a
            // one-element array of that type, while object parameters get null.
            args[i] = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        AppChangedService service = Robolectric.buildService(AppChangedService.class).create().get();
        service.onStartJob((JobParameters) constructor.newInstance(args));
        // Polls up to 100 times at 50 ms, about five seconds, and stops as soon as the shadow
        // records that the job called jobFinished.
        for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(50);
        }
        // Runs anything the job posted to the main looper before the test checks listener calls
        // and started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tellsTheListenerOfChangesAndOpensDialogsOnceThePolicyIsAccepted() throws Exception {
        // The fill of the installed-app data started by the app's start has ended.
        CountDownLatch filled = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(filled::countDown);
        filled.await(10, TimeUnit.SECONDS);
        AppChangedDialogManager.getInstance(app).setAppChangeListener(new OnAppChangeListener() {
            @Override
            public void onAppChange(Context context, Intent intent) {
                changes.add(intent.getAction() + " " + intent.getDataString());
            }

            @Override
            public void onAppUninstalled(Context context, String pkgName, String versionName, long versionCode, String cachePath) {
                changes.add("uninstalled " + pkgName + " " + versionName);
            }
        });
        // The first run stores com.example.old as the baseline without reporting it, which is why
        // only com.example.first appears below.
        install("com.example.old", 2048);
        runJob();

        install("com.example.first", 10);
        runJob();
        assertEquals("[" + Intent.ACTION_PACKAGE_ADDED + " package:com.example.first]", changes.toString());
        // Before the policy is accepted, changes still reach the listener but no dialog is
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // From here dialogs are allowed, and the list is cleared so only this run's reports are
        // compared.
        AcdPrefUtils.getInstance(app).acceptPolicy();
        changes.clear();
        install("com.example.game", 10);
        // The package is already gone when the job runs, so the 2048 size and "1.0" version
        // checked below must come from what the service stored on earlier runs.
        shadowOf(app.getPackageManager()).removePackage("com.example.old");
        runJob();
        assertEquals("[" + Intent.ACTION_PACKAGE_ADDED + " package:com.example.game, "
                + Intent.ACTION_PACKAGE_REMOVED + " package:com.example.old, uninstalled com.example.old 1.0]", changes.toString());
        // The last one started comes first.
        Intent removed = shadowOf(app).getNextStartedActivity();
        assertEquals(AcdUninstallAppDialog.class.getName(), removed.getComponent().getClassName());
        assertEquals("com.example.old", removed.getStringExtra("uninstall_apk_package_name"));
        assertEquals(2048L, removed.getLongExtra("uninstall_apk_size", 0));
        // The install dialog was started before the uninstall one, so it comes out second.
        Intent installed = shadowOf(app).getNextStartedActivity();
        assertEquals(AcdInstallAppDialog.class.getName(), installed.getComponent().getClassName());
        assertEquals("com.example.game", installed.getStringExtra("install_apk_package_name"));
    }
}
