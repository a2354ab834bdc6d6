/*
 * A callback pair: one reports the status value, the other whether the task is done.
 */
package unnamed;

/**
 * Hears VpnManager's status changes, and whether its register task has finished (false while it
 * runs).
 */
public interface StatusListener {

    void onStatusChanged(VpnStatus status);

    void onTaskStateChanged(boolean finished);
}
