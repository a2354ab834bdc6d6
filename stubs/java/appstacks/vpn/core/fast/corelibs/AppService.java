// Stand-in for the VPN core's in-process session: present while the VPN service runs, active
// until the service stops.
package appstacks.vpn.core.fast.corelibs;

public class AppService {
    private static AppService instance;

    private volatile boolean active = true;

    public static AppService getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    static void start() {
        instance = new AppService();
    }

    static void stop() {
        if (instance != null) {
            instance.active = false;
            instance = null;
        }
    }
}
