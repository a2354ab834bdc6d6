/*
 * Checks that TipsTurnOnAccess adds one tutorial view to the window manager when created and stops
 * itself when btnGotIT on that view is tapped. The view stays attached between stopSelf and
 * onDestroy, so the check that the window manager is empty comes only after controller.destroy.
 */
package applock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class TipsTurnOnAccessTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void showsTheTutorialUntilGotItIsTapped() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        ServiceController<TipsTurnOnAccess> controller = Robolectric.buildService(TipsTurnOnAccess.class).create();
        assertEquals(1, windowManager.getViews().size());

        windowManager.getViews().get(0).findViewById(R.id.btnGotIT).performClick();
        // isStoppedBySelf only records the stopSelf call; Robolectric does not run onDestroy from
        // it, hence the explicit destroy next.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        controller.destroy();
        assertTrue(windowManager.getViews().isEmpty());
    }
}
