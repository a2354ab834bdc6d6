/*
 * Checks what AppChangedDialogManager sets up when the application starts: one periodic, persisted
 * JobScheduler job for AppChangedService and a set of dialog options. A second test covers a
 * background fill of stored installed apps that never ran. The preferences are cleared and a
 * package is registered. Then initialize runs once with an executor that drops tasks and once with
 * an executor that runs them inline. After that, the store must hold the new package.
 */
package com.norretor.appchanged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.norretor.appchanged.data.AcdAppInstallHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class AppChangedDialogManagerTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void appStartSchedulesTheRecurringCheckThatOutlivesReboots() {
        Application app = RuntimeEnvironment.getApplication();
        // The jobs are read without any call from the test, so scheduling must already have
        // happened while the application started.
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();

        assertEquals(1, jobs.size());
        assertEquals(AppChangedService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());
        // A persisted job is one JobScheduler keeps across a reboot.
        assertTrue(jobs.get(0).isPersisted());
        assertNotNull(AppChangedDialogManager.getInstance(app).getDialogOptions());
    }

    @Test
    public void aFillThatDidNotRunIsDoneOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fill started by the app's start has ended; the settings are then as on a first start.
        CountDownLatch filled = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this countdown runs, any fill
        // queued on it earlier has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(filled::countDown);
        filled.await(10, TimeUnit.SECONDS);
        // commit writes synchronously, so the cleared preferences are in place before initialize
        // reads them.
        app.getSharedPreferences("acd_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.notes";
        shadowOf(app.getPackageManager()).installPackage(info);

        // The process ends before the fill runs; the next start runs it at once.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // The no-op executor accepts the fill task and drops it, so this call leaves nothing
        // stored.
        AppChangedDialogManager.initialize(app);
        // Runnable::run executes each task on the calling thread, so the next initialize completes
        // its fill before returning.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppChangedDialogManager.initialize(app);

        assertTrue(AcdAppInstallHelper.getInstance(app).getStoredApplications().containsKey("com.example.notes"));
    }
}
