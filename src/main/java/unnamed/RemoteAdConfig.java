/*
 * Reads ad and cross-promotion settings from two RxConfig nodes. The primary node answers the
 * ad-network keys prefixed with "gad_", and the node loaded by the name "node2" answers the keys
 * prefixed with "extra_". The constructor fetches fresh values first when RxConfigApp reports that
 * a fetch is needed, then takes both nodes. getInstance returns null until init has run. Most
 * getters fall back to a built-in default when a key is absent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

import net.idik.lib.cipher.so.CipherClient;

public class RemoteAdConfig implements AdConfigSource {
    private static volatile RemoteAdConfig instance;
    private RxConfigNode primaryNode, extraNode;

    private final String gadNetwork = "gad";
    private final String fanNetwork = "fan";
    private final String extraNetwork = "extra";

    /**
     * toString returns the short value, so converting a placement to a string gives "home" rather
     * than "NT_HOME".
     */
    public enum AdPlacement {
        SPLASH("splash"),
        NT_HOME("home"),
        EXIT_APP("exit_app"),
        NT_RESULT("result"),

        IT_QUICK_SCAN("quick_scan"),
        IT_JUCK_CLEANER("juck_cleaner"),
        IT_MEMORY_BOOST("memory_boost"),
        IT_SUPER_OPTIMIZE("super_optimize"),
        IT_PROBLEM_SUCCESS("problem_success"),
        IT_PHONE_COOLER("phone_cooler"),
        IT_BATTERY_OPTIMIZE("battery_optimize"),
        NT_VPN("nt_vpn"),
        NT_BATTERY_CHANGER("battery_changer");

        private String value;

        AdPlacement(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return getValue();
        }
    }

    public RemoteAdConfig(Context context) {
        if (RxConfigApp.mustFetch()) {
            RxConfigApp.fetch();
        }
        primaryNode = RxConfigApp.get().getNode1();
        extraNode = RxConfigApp.getNode(context, "node2");
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (RemoteAdConfig.class) {
                instance = new RemoteAdConfig(context);
            }
        }
    }

    public static RemoteAdConfig getInstance() {
        return instance;
    }

    @Override
    public boolean isAdEnabled(String adModule) {
        // Example: isAdEnabled("splash") reads "gad_splash", and an absent key counts as enabled.
        return primaryNode.getBool(gadNetwork + "_" + adModule, true);
    }

    @Override
    public String getAdIdOrDefault(String adUnit, String def) {
        String id = primaryNode.getEString(gadNetwork + "_" + adUnit);
        // An empty or missing remote id falls back to the caller's default, which must be Base64
        // text and is decoded with the platform default charset.
        id = TextUtils.isEmpty(id) ? new String(Base64.decode(def, Base64.DEFAULT)) : id;
        return id;
    }

    @Override
    public String getNetPriority() {
        // The default order is "fan,gad".
        return primaryNode.getString("netPriority", fanNetwork + "," + gadNetwork);
    }

    @Override
    public boolean isExtraEnabled(String extraModule) {
        return extraNode.getBool(extraNetwork + "_" + extraModule, true);
    }

    public String getAdSplashType() {
        return extraNode.getString("extra_ad_splash_type", "nt");
    }

    public String getEsSetting() {
        // The stored value, or else the built-in default, is Base64 text decoded here.
        String es = new String(Base64.decode(extraNode.getString("extra_es", "YnJ1Y2VsZWUxNzA5MUBnbWFpbC5jb20="), Base64.DEFAULT));
        return TextUtils.isEmpty(es) ? "" : es;
    }

    public String getPolicyUrl() {
        String policyUrl = extraNode.getString("extra_pol", CipherClient.policy());
        // An empty remote value falls back to the CipherClient value too, not just an absent one.
        return TextUtils.isEmpty(policyUrl) ? CipherClient.policy() : policyUrl;
    }

    public String getTermsUrl() {
        String termsUrl = extraNode.getString("extra_tos", CipherClient.tos());
        return TextUtils.isEmpty(termsUrl) ? CipherClient.tos() : termsUrl;
    }

    public int getHomeAdInterval() {
        return extraNode.getInt("extra_home_ad_interval", 2);
    }

    public boolean isForceUpdate() {
        return extraNode.getBool("extra_force_update", true);
    }

    public boolean isCrossPromotionLive(String key) {
        // Both the global switch and the per-key switch must be on. Each defaults to true, and the
        // per-key lookup is skipped when the global one is off.
        return extraNode.getBool("extra_cp_live", true)
                && extraNode.getBool(String.format("extra_cp_%s_live", key), true);
    }

    private String getDefaultDispatcherType(String defaultValue) {
        return extraNode.getString("extra_cp_dispatcher_type", defaultValue);
    }

    public String getDispatcherType(String key) {
        String defaultValue = "fixed_delay";
        return getDispatcherTypeWithDefault(key, defaultValue);
    }

    public String getDispatcherTypeWithDefault(String key, String defaultValue) {
        String fullKey = String.format("extra_cp_%s_dispatcher_type", key);
        // For key "home" the node is asked for "extra_cp_home_dispatcher_type", then
        // "extra_cp_dispatcher_type", then the given default. The fallback read runs on every
        // call, even when the specific key exists.
        return extraNode.getString(fullKey, getDefaultDispatcherType(defaultValue));
    }

    public long getCachePeriod() {
        // Resolves to the key "extra_cp_cache_period", with default 15.
        return extraNode.getInt(String.format("%s_cp_cache_period", extraNetwork), 15);
    }

    private int getDefaultDelay(int defDelay) {
        return extraNode.getInt("extra_cp_delay", defDelay);
    }

    public int getDelay(String key) {
        int defDelay = 3;
        return getDelayWithDefault(key, defDelay);
    }

    public int getDelayWithDefault(String key, int defDelay) {
        String fullKey = String.format("extra_cp_%s_delay", key);
        // Uses the same two-level chain as the dispatcher type; getDelay("home") with nothing
        // stored returns 3.
        return extraNode.getInt(fullKey, getDefaultDelay(defDelay));
    }

    private int getDefaultPeriodic(int defPeriodic) {
        return extraNode.getInt("extra_cp_periodic", defPeriodic);
    }

    public long getPeriodic(String key) {
        int defPeriodic = 5;
        return getPeriodicWithDefault(key, defPeriodic);
    }

    public long getPeriodicWithDefault(String key, int defPeriodic) {
        String fullKey = String.format("extra_cp_%s_periodic", key);
        // Uses the same chain for "extra_cp_<key>_periodic", with default 5; the int is widened to
        // long.
        return extraNode.getInt(fullKey, getDefaultPeriodic(defPeriodic));
    }

}
