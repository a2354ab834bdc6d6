/*
 * Mutable holder for one ServerBean, which stays null until it is set.
 */
package unnamed;

public class ServerHolder {
    public ServerBean server;

}
