package unnamed;

/**
 * A callback that takes no arguments and returns nothing.
 */
public interface Action {
    /**
     * Runs the callback.
     */
    void execute();
}
