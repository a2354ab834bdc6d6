/*
 * Holds a process-wide, duplicate-free list of base URLs. initUrls fills it and getUrls hands out
 * a copy, so callers cannot change the shared list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerUrls {

  private static volatile List<String> urls = new ArrayList<>();
  private static int urlIndex = -1;

  public static synchronized void initUrls() {
    // addUrl skips entries already present, so repeated initUrls calls, such as one from each
    // VpnManager constructor, leave exactly four entries.
    addUrl("https://s1.relay.example/");
    addUrl("https://s2.relay.example/");
    addUrl("https://s3.relay.example/");
    addUrl("https://s4.relay.example/");
  }

  public static synchronized List<String> getUrls() {
    return new ArrayList<>(urls);
  }

  private static synchronized void addUrl(String url) {
    if (!TextUtils.isEmpty(url) && findUrl(url) == null) {
      urls.add(url);
    }
  }

  private static synchronized String findUrl(String url) {
    if (!TextUtils.isEmpty(url) && urls.size() > 0) {
      for (String s : urls) {
        if (TextUtils.equals(s, url)) {
          return s;
        }
      }
    }
    return null;
  }
}
