/*
 * Plain enum of five connection states, with no fields or methods.
 */
package unnamed;

/**
 * Connection states of VpnManager. IDLE is the state before any connect.
 */
public enum VpnStatus {
    IDLE,
    CONNECTING,
    CONNECTED,
    DISCONNECT,
    ERROR
}
