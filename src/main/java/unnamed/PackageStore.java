/*
 * Defines the add, remove, list and clear operations for a stored list of package names.
 * Subclasses choose the storage and share the context given at construction.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * A persisted list of package names.
 */
public abstract class PackageStore {
    protected final Context context;

    public PackageStore(Context context) {
        this.context = context;
    }

    public abstract void addItem(String item);

    public abstract void addItems(List<String> items);

    public abstract void removeItem(String item);

    public abstract List<String> getItems();

    public abstract void clear();
}
