// Stand-in for Firebase JobDispatcher's job service. It is an android.app.job.JobService, run by
// the device's JobScheduler (see GooglePlayDriver); declare subclasses in the manifest with
// android:permission="android.permission.BIND_JOB_SERVICE".
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        jobFinished(((RunningJob) job).params, needsReschedule);
    }

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new RunningJob(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new RunningJob(params));
    }

    private static final class RunningJob implements JobParameters {
        final android.app.job.JobParameters params;

        RunningJob(android.app.job.JobParameters params) {
            this.params = params;
        }
    }
}
