/*
 * Reads and writes app settings in SharedPreferences through a lazily created singleton bound to
 * the "vpn-prefs" file; the disabled-app set lives in its own file. loadAuth reads a stored JSON
 * string and hands it to parseAuth, which builds AuthCredentials from two long fields. An empty or
 * malformed value yields null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsStore {
  private static PrefsStore instance;

  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;

  @SuppressLint("CommitPrefEdits")
  private PrefsStore(Context context) {
    // The singleton keeps the Context from its first creation; later contexts only serve to reach
    // the instance.
    this.prefs = getPrefs(context, "vpn-prefs");
    // One editor is created up front and reused for every write.
    this.editor = prefs.edit();
  }

  private static PrefsStore getInstance(Context context) {
    synchronized (PrefsStore.class) {
      if (instance == null) {
        instance = new PrefsStore(context);
      }
    }
    return instance;
  }

  private static SharedPreferences getPrefs(Context context, String name) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public static AuthCredentials loadAuth(Context context) {
    PrefsStore store = getInstance(context);
    // The empty default makes a missing key fall through to null.
    String json = store.prefs.getString("register_info", "");
    if (!TextUtils.isEmpty(json)) {
      AuthCredentials credentials = parseAuth(json);
      if (credentials != null) {
        return credentials;
      }
    }
    return null;
  }

  public static AuthCredentials parseAuth(String json) {
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        AuthCredentials credentials = new AuthCredentials();
        // getLong throws JSONException when a key is missing or cannot be read as a long, and that
        // is caught below; for example {"auth_id":5} alone returns null.
        credentials.setAuthId(jsonObject.getLong("auth_id"));
        credentials.setAuthToken(jsonObject.getLong("auth_token"));
        return credentials;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static long getLastRequestSuccessTime(Context context) {
    // The fixed default is returned until a success time has been stored.
    return getInstance(context).prefs.getLong("request_server_success_time", 1512259200220L);
  }

  public static void saveConnectedTime(Context context, long timeMillis) {
    getInstance(context).editor.putLong("connected_time", timeMillis).apply();
  }

  public static Set<String> getDisabledApps(Context context) {
    // Reads a separate preferences file directly, bypassing the singleton; returns null when no
    // set has been stored.
    return getPrefs(context, "disabled_app_list").getStringSet("disabled_app_list", null);
  }

  public static boolean isAutoDisconnectWhenScreenOff(Context context, boolean defaultValue) {
    return getInstance(context).prefs.getBoolean("auto_disconnect_when_screen_off", defaultValue);
  }
}
