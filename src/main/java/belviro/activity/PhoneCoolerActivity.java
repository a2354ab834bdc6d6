/*
 * Supplies the phone-cooler version of RunningAppsActivity. It shows the cooler icon and texts,
 * jumps straight to the success screen when isPhoneCoolerCooled already holds, and stores the
 * current time as the last cooling once the apps are stopped.
 */
package belviro.activity;

import com.belviro.security.cleanmaster.R;
import com.norretor.commons.AppPlatformPreference;

/**
 * Cools the phone by stopping the running apps; records the cooling so isPhoneCoolerCooled turns
 * true.
 */
public class PhoneCoolerActivity extends RunningAppsActivity {

    @Override
    boolean isDone(AppPlatformPreference preference) {
        return preference.isPhoneCoolerCooled();
    }

    @Override
    void recordDone(AppPlatformPreference preference) {
        // The stored time is in milliseconds since the epoch, from System.currentTimeMillis.
        preference.setLastTimeCooling(System.currentTimeMillis());
    }

    @Override
    int getIconRes() {
        return R.drawable.ic_result_phone_cooler;
    }

    @Override
    int getTitleRes() {
        return R.string.phone_cooler_title;
    }

    @Override
    int getLoadingRes() {
        return R.string.phone_cooler_loading;
    }

    @Override
    int getAppsRes() {
        return R.string.phone_cooler_apps;
    }
}
