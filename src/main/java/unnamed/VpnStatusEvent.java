/*
 * Immutable value. The constructor sets the three final fields and the getters only read them, so
 * one posted event can be handed to every subscriber unchanged.
 */
package unnamed;

/**
 * A VPN state change, posted sticky on the EventBus by StatusChecker: 0 disconnected, 1 connected,
 * 2 error. The message is a string resource describing the state; the reason names an error.
 */
public class VpnStatusEvent {

    /**
     * Nothing here checks that the value is 0, 1 or 2.
     */
    private final int state;
    private final int messageResId;
    private final String reason;

    public VpnStatusEvent(int state, int messageResId, String reason) {
        this.state = state;
        this.messageResId = messageResId;
        this.reason = reason;
    }

    public int getState() {
        return state;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public String getReason() {
        return reason;
    }
}
