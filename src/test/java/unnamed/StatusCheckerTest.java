/*
 * Follows StatusChecker through a VPN connection. connect starts a service, the test runs that
 * service through Robolectric as Android would, and the main looper is idled so that posted status
 * work runs. The test then checks the connected flag, the sticky VpnStatusEvent state (1 while
 * connected, 0 otherwise), the current server and the connected-time string. These are checked
 * while the service runs, after it is destroyed, and when it never runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;

import app.FreshProcess;
import appstacks.vpn.core.fast.corelibs.SimpleService;
import appstacks.vpn.core.model.VpnServerInfo;

@RunWith(RobolectricTestRunner.class)
public class StatusCheckerTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server the tests connect to; its country name is read back through getCurrentServer.
     */
    private final VpnServerInfo server = VpnServerInfo.newBuilder().setId("DE").setCountryCode("DE")
            .setCountryName("Germany").setServerName("Germany").build();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The user gave this app's VPN consent earlier.
        ShadowVpnService.setPrepareResult(null);
    }

    @Test
    public void connectedWhileTheVpnServiceRunsAndNotAfterItEnds() throws InterruptedException {
        StatusChecker.getInstance().connect(activity, server);
        // Starting the connection is not enough to count as connected; the service has to run
        // first.
        assertFalse(StatusChecker.isConnected());
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric does not run a started service by itself, so the service is built from the
        // recorded intent and sent one start command.
        ServiceController<SimpleService> service = Robolectric.buildService(SimpleService.class, started)
                .create().startCommand(0, 1);
        // One second of looper time lets the status update posted after the start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(StatusChecker.isConnected());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, EventBus.getDefault().getStickyEvent(VpnStatusEvent.class).getState());
        assertEquals("Germany", StatusChecker.getInstance().getCurrentServer().getCountryName());

        // The connection's length is taken from the wall clock.
        Thread.sleep(1100);
        // Android ends the VPN service (another VPN app took over, say).
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(StatusChecker.isConnected());
        assertEquals(0, EventBus.getDefault().getStickyEvent(VpnStatusEvent.class).getState());
        // The time reads mm:ss. The 1.1 s sleep means at least one second has passed, so 00:01 to
        // 00:09 is accepted.
        assertTrue(StatusChecker.getInstance().getConnectedTime().matches("00:0[1-9]"));
    }

    @Test
    public void notConnectedWhenTheVpnServiceNeverRuns() {
        StatusChecker.getInstance().connect(activity, server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(StatusChecker.isConnected());
        assertEquals(0, EventBus.getDefault().getStickyEvent(VpnStatusEvent.class).getState());
        // The service was never created, so no connected time was counted.
        assertEquals("00:00", StatusChecker.getInstance().getConnectedTime());
    }
}
