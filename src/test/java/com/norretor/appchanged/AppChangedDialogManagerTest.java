package com.norretor.appchanged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class AppChangedDialogManagerTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void appStartSchedulesTheRecurringCheckThatOutlivesReboots() {
        Application app = RuntimeEnvironment.getApplication();
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();

        assertEquals(1, jobs.size());
        assertEquals(AppChangedService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());
        assertTrue(jobs.get(0).isPersisted());
        assertNotNull(AppChangedDialogManager.getInstance(app).getDialogOptions());
    }
}
