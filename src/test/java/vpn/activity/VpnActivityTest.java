/*
 * Runs VpnActivity through connecting, showing the connected time and a cross-promotion dialog,
 * and disconnecting to ResultsActivity. It also covers refused consent, picking a server in
 * SelectServerActivity, closing the screen while connecting, and losing the network. The connect
 * helper taps the button, answers the consent request and runs the SimpleService that was started,
 * because Robolectric does not run services by itself. The main looper is idled so that posted
 * status updates reach the views. Where a service was run, the test ends it with destroy, as
 * Android would after a stop.
 */
package vpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;

import app.FreshProcess;
import appstacks.vpn.core.fast.corelibs.SimpleService;
import belviro.activity.ResultsActivity;
import unnamed.AppPreferences;
import unnamed.StatusChecker;

@RunWith(RobolectricTestRunner.class)
public class VpnActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void cacheOneCampaign() {
        // A fresh cached campaign for the "vpn" placement: the screen's cross-promotion load takes
        // it without asking the campaign server.
        app.getSharedPreferences("cross_promotion_cache", 0).edit()
                .putString("key_cache_datavpn", "[{\"campaignId\":\"c1\",\"id\":\"com.example.promo\","
                        + "\"storeListing\":{\"default\":{\"title\":\"Promo app\"}}}]")
                .putLong("key_cache_timevpn", System.currentTimeMillis())
                .commit();
    }

    @Test
    public void connectsShowsTimeAndPromoThenDisconnectOpensResults() throws InterruptedException {
        // setup runs create, start and resume, so the screen's own loads have already run.
        VpnActivity activity = Robolectric.buildActivity(VpnActivity.class).setup().get();
        // The native ad fails to load (20181214), which hides its card.
        assertEquals(View.GONE, activity.findViewById(R.id.view_container_ad_vpn).getVisibility());

        ServiceController<SimpleService> service = connect(activity);
        // No server was chosen, so connecting uses the best-choice default and records it.
        assertTrue(AppPreferences.getInstance().isBestChoice());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time lets the posted connected state reach the status text.
        assertEquals("Connected", text(activity, R.id.tv_status_vpn));
        // The connection's length is taken from the wall clock.
        Thread.sleep(1100);
        // The second idle lets the timer redraw with the slept second counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_time_connect).getVisibility());
        assertTrue(text(activity, R.id.tv_time_connect).matches("00:0[1-9]"));
        // The cached campaign is shown in the cross-promotion dialog on connecting.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Promo app", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.cp_native_ad_title_view)).getText().toString());

        // Tapping while connected asks for confirmation instead of disconnecting at once.
        activity.findViewById(R.id.btn_connect).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow only records the stop request. The destroy below ends the service as Android
        // would, and only after that is the connection over.
        assertEquals(SimpleService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(StatusChecker.isConnected());
        // The results screen is started once the posted disconnect work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(VpnActivity.class.getName(), results.getStringExtra("from"));
        // The best-choice default is reported by its display name, and time_used carries the
        // connection length as mm:ss.
        assertEquals("Best choice", results.getStringExtra("country_name"));
        assertTrue(results.getStringExtra("time_used").matches("00:0[1-9]"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedVpnConsentLeavesTheScreenDisconnected() {
        VpnActivity activity = Robolectric.buildActivity(VpnActivity.class).setup().get();
        activity.findViewById(R.id.btn_connect).performClick();
        // The button stays disabled while the consent request is pending.
        assertFalse(activity.findViewById(R.id.btn_connect).isEnabled());

        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // The user cancels the system VPN consent screen.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);

        assertTrue(activity.findViewById(R.id.btn_connect).isEnabled());
        assertEquals("Not connected", text(activity, R.id.tv_status_vpn));
        assertEquals(View.GONE, activity.findViewById(R.id.progressloading).getVisibility());
        // With consent refused, the VPN service is never started.
        assertNull(shadowOf(app).getNextStartedService());
        // The looper is drained so that no posted work is left pending when the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingAServerShowsItAndConnectsToIt() {
        VpnActivity activity = Robolectric.buildActivity(VpnActivity.class).setup().get();
        activity.findViewById(R.id.view_select_server).performClick();
        Intent serverList = shadowOf(activity).getNextStartedActivity();
        // The server list opens with the current choice, Best choice, passed as vpn_server.
        assertEquals(SelectServerActivity.class.getName(), serverList.getComponent().getClassName());
        assertEquals("Best choice", serverList.getStringExtra("vpn_server"));

        // The list screen is built from the exact intent the main screen started, as Android would
        // build it.
        SelectServerActivity select = Robolectric.buildActivity(SelectServerActivity.class, serverList)
                .setup().get();
        RecyclerView servers = select.findViewById(R.id.rv_select_server);
        // The next assertions show that position 1 holds Germany; clicking it picks Germany and
        // closes the list.
        servers.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(select.isFinishing());

        // The main screen shows the chosen server and has cleared the best-choice flag.
        assertEquals("Germany", text(activity, R.id.tv_server_name));
        assertFalse(AppPreferences.getInstance().isBestChoice());
        // The connecting spinner animates without end; with frames running, the looper would run
        // the clock on to the connect timeout.
        ShadowChoreographer.setPaused(true);
        // A chosen server starts a connection by itself: the button is disabled, the connect time
        // is recorded and consent is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.findViewById(R.id.btn_connect).isEnabled());
        assertTrue(AppPreferences.getInstance().getConnectVpn() > 0);
        assertEquals(StatusChecker.REQUEST_VPN_CONSENT,
                shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void closingTheScreenWhileConnectingKeepsTheConnection() {
        ActivityController<VpnActivity> screen = Robolectric.buildActivity(VpnActivity.class).setup();
        // Without frames the spinner doesn't run the clock on, so the screen closes while connecting.
        ShadowChoreographer.setPaused(true);
        ServiceController<SimpleService> service = connect(screen.get());
        // The screen goes through pause, stop and destroy while the connection is still starting.
        screen.pause().stop().destroy();
        // Past the screen's 20 s connect timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        // The connection outlives the screen, and the screen's timeout, which has passed by 21 s,
        // does not stop it.
        assertTrue(StatusChecker.isConnected());
        assertNull(shadowOf(app).getNextStoppedService());
        // Ends the service that the helper started.
        service.destroy();
    }

    @Test
    public void losingTheNetworkDisconnects() {
        VpnActivity activity = Robolectric.buildActivity(VpnActivity.class).setup().get();
        ServiceController<SimpleService> service = connect(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(StatusChecker.isConnected());

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network stands for no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The broadcast lets the app's receivers see that the network is gone.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(StatusChecker.isConnected());
        assertEquals("Not connected", text(activity, R.id.tv_status_vpn));
        // Losing the network makes the app ask to stop SimpleService and show Not connected.
        assertEquals(SimpleService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    /**
     * Taps connect, gives the VPN consent, and runs the VPN service the screen started, as Android
     * would.
     */
    private ServiceController<SimpleService> connect(VpnActivity activity) {
        activity.findViewById(R.id.btn_connect).performClick();
        // The first tap asks for the system VPN consent through an activity started for result.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // From here on, the shadow reports consent as given, so any later prepare check passes.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Intent started = shadowOf(app).getNextStartedService();
        // With consent given, the screen starts SimpleService; the service is built from the
        // recorded intent and sent one start command.
        assertEquals(SimpleService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(SimpleService.class, started).create().startCommand(0, 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
