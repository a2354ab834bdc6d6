/*
 * Tracks the foreground app by reading usage events a window at a time. The first call reads the
 * last hour, and each later call reads only from the previous call's time up to now. The latest
 * move-to-foreground package seen is kept in static state between calls. When a window has no such
 * event the earlier answer stands, which is how an app that has been in front for a long time
 * stays reported.
 */
package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import app.MainApplication;

/**
 * Reads the app in front from the usage events (needs usage access). Each call reads only the
 * events since the previous one, so the app stays known however long it has been in front.
 */
public class ForegroundAppReader {
    private static final long FIRST_LOOK_BACK = 60 * 60 * 1000L;

    private static long lastQueryTime;
    private static String lastPackage = "";

    /**
     * The package of the last activity moved to the foreground, or "" when none is known.
     */
    public static synchronized String readForegroundPackage() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) MainApplication.getInstance()
                .getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return lastPackage;
        }
        long now = System.currentTimeMillis();
        // On the first call, with now at 10,000,000 ms, the window starts at 6,400,000 ms because
        // FIRST_LOOK_BACK is 3,600,000 ms.
        long begin = lastQueryTime == 0 ? now - FIRST_LOOK_BACK : lastQueryTime;
        UsageEvents events = usageStatsManager.queryEvents(begin, now);
        // One event object is reused: each getNextEvent call overwrites it, so only values read
        // inside the loop are valid.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                lastPackage = event.getPackageName();
            }
        }
        // This only advances after a read; the early return for a null manager leaves it
        // unchanged, so the next window also covers that gap.
        lastQueryTime = now;
        return lastPackage;
    }
}
