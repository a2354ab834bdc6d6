/*
 * Ties a problem type to a package name and loads the package's icon on demand. Equality and
 * hashing both use the type and the package, so a set of problems holds one entry per pair.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.Objects;

/**
 * A problem of one package. Problems of one type for the same package are the same problem.
 */
public class PackageProblem implements Problem {
    private final String packageName;
    private final ProblemType type;

    public PackageProblem(String packageName, ProblemType type) {
        this.packageName = packageName;
        this.type = type;
    }

    @Override
    public ProblemType getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The package's icon, or null when it is not installed.
     */
    public Drawable loadIcon(Context context) {
        try {
            // The icon is looked up on every call and nothing is cached.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PackageProblem)) {
            return false;
        }
        PackageProblem other = (PackageProblem) o;
        // Types are compared by identity, which enum constants allow; a null package equals only
        // another null package.
        return type == other.type && Objects.equals(packageName, other.packageName);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal problems get equal hashes.
        return Objects.hash(type, packageName);
    }
}
