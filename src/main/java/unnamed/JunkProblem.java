/*
 * Adds a title, a size, a copied list of paths and an optional icon to a package problem. Identity
 * is the parent's type and package plus the title, so size, paths and icon never affect equality
 * or hashing.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Junk found by the junk scan: an app's cache (its cache folders) or one file. Junk of one type
 * with the same package and title is the same junk, whichever form its paths came in, so the scan
 * counts it once.
 */
public class JunkProblem extends PackageProblem {
    private final String title;
    private final long size;
    private final List<String> paths;
    private Drawable icon;

    public JunkProblem(String packageName, String title, long size, String path, ProblemType type) {
        // A null path becomes an empty list, so paths is never null when this constructor is used.
        this(packageName, title, size, path == null ? Collections.<String>emptyList() : Collections.singletonList(path), type);
    }

    public JunkProblem(String packageName, String title, long size, Collection<String> paths, ProblemType type) {
        super(packageName, type);
        this.title = title;
        this.size = size;
        // Copied, so later changes to the caller's collection do not reach this problem.
        this.paths = new ArrayList<>(paths);
    }

    public long getSize() {
        return size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public Drawable loadIcon(Context context) {
        // Falls back to the package's icon, which is null when the package is not installed.
        return icon != null ? icon : super.loadIcon(context);
    }

    @Override
    public boolean equals(Object o) {
        // Both objects must be junk problems with equal type, package and title. For example, two
        // cache entries of one package with the same title but sizes of 10 and 20 are equal.
        return o instanceof JunkProblem && super.equals(o) && Objects.equals(title, ((JunkProblem) o).title);
    }

    @Override
    public int hashCode() {
        // Built on the parent's hash, so problems that are equal also hash alike.
        return 31 * super.hashCode() + Objects.hashCode(title);
    }
}
