/*
 * Base for device-wide problems: identity is the pair of getType() and getKey(), so two instances
 * reporting the same type and key count as one in sets and maps.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A problem of the device rather than of one package. Problems of one type with the same key are
 * the same problem.
 */
public abstract class BaseProblem implements Problem {

    public abstract String getTitle(Context context);

    public abstract Drawable getIcon(Context context);

    public abstract String getKey();

    public abstract boolean isAutoFixable();

    @Override
    public boolean equals(Object o) {
        // Any two BaseProblem subclasses can be equal if their type and key match.
        if (!(o instanceof BaseProblem)) {
            return false;
        }
        BaseProblem other = (BaseProblem) o;
        // getKey must not return null, or equals throws.
        return getType() == other.getType() && getKey().equals(other.getKey());
    }

    @Override
    public int hashCode() {
        // Built from the same two values as equals, so equal problems hash alike.
        return 31 * getType().hashCode() + getKey().hashCode();
    }
}
