// Stand-in for Firebase JobDispatcher's Play services driver. Play services are not part of this
// build, so jobs go to the device's own android.app.job.JobScheduler: a recurring job becomes a
// periodic job at the platform's shortest period, a FOREVER job survives reboots, and the retry
// strategy becomes the job's linear back-off.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public class GooglePlayDriver implements Driver {
    private static final String TAG = "FJD.GooglePlayDriver";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int schedule(Job job) {
        JobInfo.Builder info = new JobInfo.Builder(job.tag.hashCode(), new ComponentName(context, job.service))
                .setPersisted(job.lifetime == Lifetime.FOREVER);
        if (job.recurring) {
            info.setPeriodic(JobInfo.getMinPeriodMillis());
        }
        if (job.retryStrategy != null) {
            info.setBackoffCriteria(job.retryStrategy.initialBackoffSeconds * 1000L, JobInfo.BACKOFF_POLICY_LINEAR);
        }
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler.schedule(info.build()) == JobScheduler.RESULT_SUCCESS) {
                return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "schedule " + job.tag, e);
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_UNKNOWN_ERROR;
    }
}
