/*
 * Returns a new empty list on every call, so callers may add to it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad test devices: none are registered.
 */
public class DeviceListProvider {

    public static List<String> getDeviceList() {
        return new ArrayList<>();
    }
}
