/*
 * Tracks one VPN connection in static state and polls the core once a second on the main thread.
 * connect records the server and either waits for the consent screen, whose result the Activity
 * must pass to onActivityResult, or starts at once. startVpn sets connecting and starts the update
 * runnable. The first poll that sees an active session sets state 1 and starts timing. A poll that
 * finds no session ends it. onResume and onPause only switch whether the running time is posted.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import appstacks.vpn.core.VpnHandlers;
import appstacks.vpn.core.fast.corelibs.AppService;
import appstacks.vpn.core.fast.corelibs.SimpleService;
import appstacks.vpn.core.model.VpnServerInfo;

import com.belviro.security.cleanmaster.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The VPN connection of the VPN screen. connect asks for the user's VPN consent, then starts the
 * VPN core; the VPN counts as connected while the core's session (AppService) is active. Each
 * change is posted sticky on the EventBus as a VpnStatusEvent (0 disconnected, 1 connected, 2
 * error), and while connected and on screen the time since connecting is posted each second as a
 * sticky "mm:ss" String.
 */
public class StatusChecker {

    /**
     * The Activity must pass results with this request code on to onActivityResult.
     */
    public static final int REQUEST_VPN_CONSENT = 7021;

    private static StatusChecker instance;
    /**
     * Static, so isConnected answers without an instance.
     */
    private static int state = 0;

    /**
     * Bound to the main looper, so update always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VpnServerInfo currentServer;
    private boolean connecting;
    private boolean showTime;
    /**
     * Set by the poll that first sees the session, so the time counts from up to a second after
     * the real connect.
     */
    private long connectedAt;
    /**
     * Holds the last computed value, which is returned unchanged once state is no longer 1.
     */
    private String connectedTime = "00:00";

    /**
     * Follows the core's session once a second while connecting or connected.
     */
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            boolean active = AppService.getInstance() != null && AppService.getInstance().isActive();
            // Only the first active poll sets state 1, so connectedAt is not reset while the
            // session lasts.
            if (active && state != 1) {
                connecting = false;
                connectedAt = System.currentTimeMillis();
                setState(1, R.string.vpn_status_on, null);
            } else if (!active && (state == 1 || connecting)) {
                // The session ended, or the core stopped without connecting.
                endSession();
                // Returning here stops the polling chain.
                setState(0, R.string.vpn_status_off, null);
                return;
            }
            // The time is posted only while the screen is showing, between onResume and onPause.
            if (state == 1 && showTime) {
                EventBus.getDefault().postSticky(getConnectedTime());
            }
            if (state == 1 || connecting) {
                // Reschedules itself only while connected or connecting, so an error or a
                // disconnect ends the chain.
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public static synchronized StatusChecker getInstance() {
        if (instance == null) {
            instance = new StatusChecker();
        }
        return instance;
    }

    public static boolean isConnected() {
        return state == 1;
    }

    public VpnServerInfo getCurrentServer() {
        return currentServer;
    }

    public void connect(Activity activity, VpnServerInfo server) {
        // Stored before the consent check, so it is still set when the consent result arrives.
        currentServer = server;
        // VpnService.prepare returns null once consent has been given, which skips the consent
        // screen.
        Intent consent = VpnService.prepare(activity);
        if (consent != null) {
            activity.startActivityForResult(consent, REQUEST_VPN_CONSENT);
            return;
        }
        startVpn(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
        if (requestCode != REQUEST_VPN_CONSENT) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            startVpn(activity);
        } else {
            // A refused consent ends as state 2 and the VPN core is never started.
            setState(2, R.string.vpn_status_off, "USER_VPN_PERMISSION_CANCELLED");
        }
    }

    private void startVpn(Context context) {
        VpnProfile profile = new VpnProfile();
        profile.appName = context.getString(appstacks.vpn.core.R.string.app_name);
        Set<String> disabledApps = PrefsStore.getDisabledApps(context);
        if (disabledApps != null) {
            // A null set of disabled apps leaves the profile's default untouched.
            profile.disabledApps = new ArrayList<>(disabledApps);
        }
        try {
            VpnHandlers.getInstance().startVpn(context.getApplicationContext(), profile, SimpleService.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start sets state 2 with the exception's message, and no polling begins.
            setState(2, R.string.vpn_status_off, e.getMessage());
            return;
        }
        connecting = true;
        // Removed before posting so that only one polling chain ever runs.
        handler.removeCallbacks(update);
        handler.postDelayed(update, 1000L);
    }

    public void disconnect(Activity activity) {
        // Stops the service and the polling first, so no pending poll can reverse the state set
        // below.
        activity.stopService(new Intent(activity, SimpleService.class));
        handler.removeCallbacks(update);
        endSession();
        setState(0, R.string.vpn_status_off, null);
    }

    public void onResume(Activity activity) {
        showTime = true;
        // Polls at once so the time shows without waiting a second. When not connected nothing is
        // started.
        if (state == 1) {
            handler.removeCallbacks(update);
            handler.post(update);
        }
    }

    public void onPause(Activity activity) {
        stopTimer();
    }

    public void onStop() {
        // The time is no longer posted once paused; the connection itself goes on.
    }

    public void onDestroy(Activity activity) {
        // Nothing is held for the screen past onPause.
    }

    public void stopTimer() {
        showTime = false;
    }

    /**
     * The time since connecting while connected, else the length of the last connection.
     */
    public String getConnectedTime() {
        if (state == 1) {
            long seconds = (System.currentTimeMillis() - connectedAt) / 1000L;
            // For 75 s this gives "01:15". From an hour up the hours are added: 3725 s gives
            // "1:02:05".
            connectedTime = seconds >= 3600
                    ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                    : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
        return connectedTime;
    }

    private void endSession() {
        if (state == 1) {
            // Must run before setState lowers the state, because getConnectedTime recomputes only
            // while state is 1. This keeps the final duration.
            getConnectedTime();
        }
        connecting = false;
    }

    private static void setState(int newState, int messageResId, String reason) {
        state = newState;
        // Sticky, so a subscriber that registers later still gets the latest status at once.
        EventBus.getDefault().postSticky(new VpnStatusEvent(newState, messageResId, reason));
    }
}
