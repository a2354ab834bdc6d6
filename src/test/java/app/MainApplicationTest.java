/*
 * Checks that MainApplication.getInstance() is the very application object Robolectric created. It
 * also checks that the static appInForeground flag follows a screen's lifecycle: true once setup
 * has resumed SettingActivity, false after pause, and true again after resume.
 */
package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import belviro.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void marksTheAppInForegroundWhileAnyScreenIsResumed() {
        // assertSame checks identity, so a second Application-typed object would fail here even if
        // it were equal.
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(MainApplication.appInForeground);
        screen.pause();
        assertFalse(MainApplication.appInForeground);
        screen.resume();
        assertTrue(MainApplication.appInForeground);
    }
}
