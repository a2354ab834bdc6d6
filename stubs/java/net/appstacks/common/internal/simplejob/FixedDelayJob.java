/*
 * Stand-in for the maker's common library job runner (net.appstacks.common.internal.simplejob): a job
 * that is due at first and, after scheduleNext(), again once its delay (in minutes) has passed. The
 * due time is kept in SharedPreferences, so it holds across starts.
 */
package net.appstacks.common.internal.simplejob;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public abstract class FixedDelayJob extends Job {

    private final SharedPreferences prefs;
    private final long delayMillis;

    public FixedDelayJob(Context context, String name, int delay) {
        super(name);
        prefs = context.getSharedPreferences("simple_job", Context.MODE_PRIVATE);
        delayMillis = TimeUnit.MINUTES.toMillis(delay);
    }

    @Override
    boolean isDue() {
        return System.currentTimeMillis() >= prefs.getLong(name, 0L);
    }

    public void scheduleNext() {
        prefs.edit().putLong(name, System.currentTimeMillis() + delayMillis).apply();
    }
}
