/*
 * Answers whether the device has a connected active network, treating every missing piece along
 * the way as not connected rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {

  private static ConnectivityManager getConnectivityManager(Context context) {
    // A null context yields no manager, which getActiveNetworkInfo then treats as no network.
    if (context == null) {
      return null;
    }
    return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  private static NetworkInfo getActiveNetworkInfo(ConnectivityManager connectivityManager) {
    if (connectivityManager == null) {
      return null;
    }
    try {
      return connectivityManager.getActiveNetworkInfo();
    } catch (Exception e) {
      // Any failure of the lookup, such as a missing network-state permission, counts as no active
      // network.
      e.printStackTrace();
      return null;
    }
  }

  /**
   * False when the context is null, the service is unavailable, the lookup throws, or there is no
   * active network.
   */
  public static boolean isNetworkConnected(Context context) {
    NetworkInfo networkInfo = getActiveNetworkInfo(getConnectivityManager(context));
    // A network can be active but still connecting; only a connected one counts.
    return networkInfo != null && networkInfo.isConnected();
  }
}
