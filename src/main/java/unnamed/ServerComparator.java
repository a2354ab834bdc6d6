/*
 * Orders ServerHolder entries by a score from ServerUtils.calcScore, built from each server's
 * randomPing and load and a base time fixed at construction. Non-negative scores sort ascending
 * and come before negative ones. Ties, and the case where both scores are negative, put country
 * "us" first.
 */
package unnamed;

import java.util.Comparator;

public final class ServerComparator implements Comparator {

  private long baseTime;

  public ServerComparator() {
    // Captured once, so every comparison by this instance uses the same base time.
    this.baseTime = ServerUtils.getBaseTime();
  }

  @Override
  public int compare(Object o1, Object o2) {
    // Both arguments must be ServerHolder or the cast throws ClassCastException.
    return compareServers((ServerHolder) o1, (ServerHolder) o2);
  }

  public int compareServers(ServerHolder holder1, ServerHolder holder2) {
    // A server that is not running is scored with load 100, whatever its reported load.
    int load1 = holder1.server.isRunning() ? holder1.server.getLoad() : 100;
    int load2 = holder2.server.isRunning() ? holder2.server.getLoad() : 100;

    float score1 = ServerUtils.calcScore(holder1.server.getRandomPing(), load1, baseTime);
    float score2 = ServerUtils.calcScore(holder2.server.getRandomPing(), load2, baseTime);

    // !(x >= 0) is true for negative scores and for NaN, so NaN is grouped with negatives.
    if (!(score1 >= 0) && !(score2 >= 0)) {
      // Here only country decides: us against de gives -1, de against fr gives 0.
      if (holder1.server.getCountry().equalsIgnoreCase(holder2.server.getCountry())) {
        return 0;
      } else if (holder1.server.getCountry().equalsIgnoreCase("us")) {
        return -1;
      } else if (holder2.server.getCountry().equalsIgnoreCase("us")) {
        return 1;
      } else {
        return 0;
      }
    } else {
      // A negative score sorts after a non-negative one. Equal scores fall back to country with
      // "us" first.
      if (!(score1 >= 0) && score2 >= 0) {
        return 1;
      }
      if (score1 >= 0 && !(score2 >= 0)) {
        return -1;
      }
      // The lower score sorts first: scores 1.5 and 3.0 return -1.
      if (score1 < score2) {
        return -1;
      }
      if (score1 == score2) {
        if (holder1.server.getCountry().equalsIgnoreCase(holder2.server.getCountry())) {
          return 0;
        }
        if (holder1.server.getCountry().equalsIgnoreCase("us")) {
          return -1;
        }
        return holder2.server.getCountry().equalsIgnoreCase("us") ? 1 : 0;
      }
      return 1;
    }
  }
}
