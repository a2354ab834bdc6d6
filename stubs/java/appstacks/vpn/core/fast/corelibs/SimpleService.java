// Stand-in for the VPN core's VpnService. This build has no tunnel (no VPN protocol and no server
// to reach): the service counts as connected while it runs, so the screens' connected state can be
// shown, but it builds no interface and routes no traffic. It runs until it is stopped.
package appstacks.vpn.core.fast.corelibs;

import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

public class SimpleService extends VpnService {
    private static final String TAG = "SimpleService";
    private static volatile boolean running;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        AppService.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "no VPN tunnel in this build: connected without routing any traffic");
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AppService.stop();
        running = false;
        super.onDestroy();
    }
}
