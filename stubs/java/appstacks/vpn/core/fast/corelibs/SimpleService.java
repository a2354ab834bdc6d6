// Stand-in for the VPN core's VpnService. This build has no tunnel (no VPN protocol and no server
// to reach), so a start runs the service only until it finds it cannot connect: it opens no
// interface, routes no traffic and stops itself.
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
        Log.i(TAG, "no VPN tunnel in this build: not connected");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AppService.stop();
        running = false;
        super.onDestroy();
    }
}
