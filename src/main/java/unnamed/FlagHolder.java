/*
 * Wraps a single boolean flag fixed at construction and read through its getter.
 */
package unnamed;

public class FlagHolder {

    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {

        return enabled;
    }
}
