/*
 * Supplies the memory-boost version of RunningAppsActivity. It shows the boost icon and texts,
 * skips straight to the end when isMemoryBoosted already holds, and stores the current time as the
 * last boost once the apps are stopped.
 */
package belviro.activity;

import com.belviro.security.cleanmaster.R;
import com.norretor.commons.AppPlatformPreference;

/**
 * Frees memory by stopping the running apps; records the boost so isMemoryBoosted turns true.
 */
public class MemoryBoostActivity extends RunningAppsActivity {

    @Override
    boolean isDone(AppPlatformPreference preference) {
        return preference.isMemoryBoosted();
    }

    @Override
    void recordDone(AppPlatformPreference preference) {
        // The stored time is in milliseconds since the epoch.
        preference.setLastTimeBoost(System.currentTimeMillis());
    }

    @Override
    int getIconRes() {
        return R.drawable.ic_result_boost;
    }

    @Override
    int getTitleRes() {
        return R.string.memory_boost_title;
    }

    @Override
    int getLoadingRes() {
        return R.string.memory_boost_loading;
    }

    @Override
    int getAppsRes() {
        return R.string.memory_boost_apps;
    }
}
