/*
 * Coordinates the VPN client: it holds the selected server, the server-list response and a status
 * shared across instances, and notifies StatusListeners through its Handler. connect stores the
 * server and runs a RegisterTask. When that task succeeds, it builds a VpnProfile from the server,
 * the response config, the credentials and the disabled-app list, then asks VpnHandlers to start
 * SimpleService. disconnect sets DISCONNECT, runs a RegisterTask and, on success, stores -1 as the
 * connected time. Status changes are posted to listeners and broadcast when AppService is absent
 * or inactive.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import appstacks.vpn.core.R;
import appstacks.vpn.core.VpnHandlers;
import appstacks.vpn.core.fast.corelibs.AppService;
import appstacks.vpn.core.fast.corelibs.SimpleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.BackgroundTask.Callback;

public class VpnManager {

  public static int version = 1;
  private static VpnManager instance;
  public static int initialVersion;

  private int savedVersion;
  private ServerHolder currentServer;
  private List<ServerHolder> serverList;
  private List<ServerHolder> pendingServers;
  private List<StatusListener> statusListeners;
  private HashMap<String, ServerHolder> serverMap;
  private ServerListResponse profile;
  /**
   * Static, so it is shared by all instances and reset to IDLE by every constructor call.
   */
  private static VpnStatus status = VpnStatus.IDLE;
  private boolean reconnectPending = false;

  Context context;
  Handler handler;

  public VpnManager(Context context) {
    this.context = context;
    // Binds to the constructing thread's looper; listener notifications and post-disconnect work
    // run there.
    this.handler = new Handler();
    this.savedVersion = initialVersion;
    currentServer = null;
    status = VpnStatus.IDLE;
    this.serverList = new ArrayList<>();
    this.pendingServers = new ArrayList<>();
    this.statusListeners = new ArrayList<>();
    this.serverMap = new HashMap<>();
    ServerUrls.initUrls();
  }

  /**
   * The context from the first call is kept for the life of the process.
   */
  public static VpnManager getInstance(Context context) {
    if (instance == null) {
      synchronized (VpnManager.class) {
        if (instance == null) {
          instance = new VpnManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * An empty base, so anonymous subclasses override only the callbacks they need.
   */
  class NoOpCallback implements Callback {
    @Override
    public void onStart() {}
    @Override
    public void onSuccess(Object param) {}
    @Override
    public void onError() {}
  }

  public void connect(final ServerHolder server, Callback callback) {
    // Set before the task starts, so createConfig in onSuccess reads this server.
    this.currentServer = server;
    register(new Callback() {
      @Override
      public void onStart() {
        if (callback != null) {
          callback.onStart();
        }
      }

      @Override
      public void onSuccess(Object param) {
        if (callback != null) {
          callback.onSuccess(param);
        }
        try {
          // Runs after the caller's onSuccess; any Throwable while building the profile or
          // starting the service becomes ERROR status instead of propagating.
          VpnHandlers.getInstance().startVpn(context, createConfig(getAuthCredentials()), SimpleService.class);
        } catch (Throwable e) {
          setStatus(VpnStatus.ERROR);
        }
      }

      @Override
      public void onError() {
        if (callback != null) {
          callback.onError();
        }
      }
    });
  }

  public boolean isConnecting() {
    return isRunning() && getStatus() == VpnStatus.CONNECTING;
  }

  public boolean isRunning() {
    return SimpleService.isRunning();
  }

  /**
   * IDLE also counts, so a running service with no reported status yet passes.
   */
  public boolean isConnectedOrIdle() {
    return isRunning() && (getStatus() == VpnStatus.CONNECTED || getStatus() == VpnStatus.IDLE);
  }

  public boolean hasValidProfile() {
    return getCurrentServer() != null && getCurrentServer().server != null && getCurrentServer().server.isBt();
  }

  public void disconnect() {
    // Set before the task runs, so listeners see DISCONNECT right away.
    setStatus(VpnStatus.DISCONNECT);
    register(new NoOpCallback() {
      @Override
      public void onSuccess(Object param) {
        super.onSuccess(param);
        // Posted so the preference write happens on the handler thread.
        handler.post(this::resetConnectedTime);
      }

      private void resetConnectedTime() {
        saveConnectedTime(-1L);
      }
    });
  }

  public synchronized void startVpn() {
    // Does nothing when no server is chosen, the service already runs or context is null; failures
    // are only printed.
    if (getCurrentServer() != null && getCurrentServer().server != null && !isRunning() && context != null) {
      try {
        VpnHandlers.getInstance().startVpn(context, buildConfig(getAuthCredentials()), SimpleService.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Wraps the caller's callback so StatusListeners hear the task state: false when it starts, true
   * on success or error. Each notification is posted before the caller's callback runs.
   */
  public void register(Callback callback) {
    RegisterTask registerTask = new RegisterTask();
    registerTask.setCallback(new Callback() {
      @Override
      public void onStart() {
        handler.post(new StatusNotifier(false));
        if (callback != null) {
          callback.onStart();
        }
      }

      @Override
      public void onSuccess(Object param) {
        handler.post(new StatusNotifier(true));
        if (callback != null) {
          callback.onSuccess(param);
        }
      }

      @Override
      public void onError() {
        handler.post(new StatusNotifier(true));
        if (callback != null) {
          callback.onError();
        }
      }
    });
    registerTask.start();
  }

  // Tells listeners whether the register task has finished (false while it is starting).
  class StatusNotifier implements Runnable {
    private boolean finished;

    StatusNotifier(boolean finished) {
      this.finished = finished;
    }

    @Override
    public void run() {
      for (StatusListener listener : statusListeners) {
        listener.onTaskStateChanged(finished);
      }
    }
  }

  private VpnProfile buildConfig(AuthCredentials credentials) {
    return createConfig(credentials);
  }

  /**
   * currentServer must be non-null; a holder without a server returns null, and otherwise each
   * field comes from that server, the stored response config or the given credentials.
   */
  final VpnProfile createConfig(AuthCredentials credentials) {
    ServerHolder server = getCurrentServer();
    if (server.server == null) {
      return null;
    }
    ServerListResponse response = getProfile();
    VpnProfile config = new VpnProfile();
    config.appName = context.getString(R.string.app_name);
    config.pendingIntent = null;
    config.dnsServers.addAll(response.getConfig().getDnsServers());
    config.serverIp = server.server.getIp();
    config.obsKey = server.server.getObsKey();
    // Primary and fallback port lists depend on whether the server is VIP.
    config.ports = ServerUtils.getPorts(response, server.server.isVip());
    config.fallbackPorts = ServerUtils.getFallbackPorts(response, server.server.isVip());
    config.mtu = response.getConfig().getTunMtu();
    config.authId = credentials.getAuthId();
    config.authToken = credentials.getAuthToken();
    config.disabledApps = getDisabledApps();
    config.bt = server.server.isBt();
    config.obsAlgo = server.server.getObsAlgo();
    return config;
  }

  final AuthCredentials getAuthCredentials() {
    // Stored credentials win; without them, or when the stored JSON fails to parse, id 0 and a
    // token from TimeUtils.getRequestTime are used.
    AuthCredentials credentials = PrefsStore.loadAuth(context);
    if (credentials != null) {
      return credentials;
    }
    AuthCredentials defaultCredentials = new AuthCredentials();
    defaultCredentials.setAuthId(0);
    defaultCredentials.setAuthToken(TimeUtils.getRequestTime(context));
    return defaultCredentials;
  }

  public ServerHolder getCurrentServer() {
    return currentServer;
  }

  public ServerListResponse getProfile() {
    return profile;
  }

  public VpnStatus getStatus() {
    return status;
  }

  /**
   * Synchronized so status writes are serialised; the listener pass is posted and so reads
   * whatever status is current when it runs.
   */
  public synchronized void setStatus(VpnStatus vpnStatus) {
    LogUtils.log("CHECK RECONNECT: changeVpnStatus = " + vpnStatus.name());
    status = vpnStatus;
    handler.post(this::notifyListeners);
    try {
      // The broadcast goes out only when AppService is missing or inactive; exceptions here are
      // printed and ignored.
      if (AppService.getInstance() == null || !AppService.getInstance().isActive()) {
        if (context != null) {
          Intent intent = new Intent("app.vpnlab.status_change");
          context.sendBroadcast(intent);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void notifyListeners() {
    for (StatusListener listener : statusListeners) {
      listener.onStatusChanged(status);
    }
  }

  /**
   * Copies the stored set into a list. With no stored set, a non-bt server gets an empty list, but
   * a bt server gets null.
   */
  private List<String> getDisabledApps() {
    Set<String> apps = PrefsStore.getDisabledApps(context);
    List<String> appList = apps != null ? new ArrayList<>(apps) : null;
    if (!hasValidProfile() && appList == null) {
      return new ArrayList<>();
    }
    return appList;
  }

  private void saveConnectedTime(long time) {
    PrefsStore.saveConnectedTime(context, time);
  }
}
