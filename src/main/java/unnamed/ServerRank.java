/*
 * Pairs a server name and address with an integer priority that is -1 until set, and sorts ranks
 * by ascending priority with unset ones first.
 */
package unnamed;

public class ServerRank implements Comparable {

    public int priority = -1;
    public String name;
    public String address;

    @Override
    public int compareTo(Object o) {
        return compareByPriority((ServerRank) o);
    }

    public ServerRank(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public int compareByPriority(ServerRank otherServer) {
        // An unset priority sorts first; two unset priorities are equal.
        if (priority < 0) {
            return otherServer.priority < 0 ? 0 : -1;
        }
        if (otherServer.priority < 0) {
            return 1;
        }
        // Any set priorities compare by value: 2 against 5 gives -1, 5 against 5 gives 0, and 5
        // against 2 gives 1.
        if (priority < otherServer.priority) {
            return -1;
        } else {
            return priority == otherServer.priority ? 0 : 1;
        }
    }

}
