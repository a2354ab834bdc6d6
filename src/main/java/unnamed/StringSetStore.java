/*
 * Keeps a set of strings in StringSetPrefs behind the PackageStore interface, reading the whole
 * set, changing it and writing it back. Add and remove write only when the set actually changes,
 * and swallow any exception.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringSetStore extends PackageStore {
    public StringSetStore(Context context) {
        super(context);
    }

    @Override
    public void addItem(String item) {
        try {
            Set<String> items = StringSetPrefs.getSet();
            if (!items.contains(item)) {
                items.add(item);
                StringSetPrefs.setSet(items);
            }
        } catch (Exception ignore) {}
    }

    @Override
    public void addItems(List<String> packages) {
        try {
            if (packages == null || packages.isEmpty()) return;

            Set<String> items = StringSetPrefs.getSet();
            int oldSize = items.size();
            items.addAll(packages);
            // The size grows only if at least one string was new; adding [a, b] to {a, c} gives
            // size 3 over 2, so it writes.
            if (oldSize < items.size()) StringSetPrefs.setSet(items);
        } catch (Exception ignore) {}
    }

    @Override
    public void removeItem(String item) {
        try {
            Set<String> items = StringSetPrefs.getSet();
            if (items.contains(item)) {
                items.remove(item);
                StringSetPrefs.setSet(items);
            }
        } catch (Exception ignore) {}
    }

    @Override
    public List<String> getItems() {
        // Returns a list copy whose order follows the set's iteration order.
        return new ArrayList<>(StringSetPrefs.getSet());
    }

    @Override
    public void clear() {
        StringSetPrefs.setSet(new HashSet<String>());
    }
}
