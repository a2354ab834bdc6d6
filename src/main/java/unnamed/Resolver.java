package unnamed;

/**
 * This interface defines a single method which acts like a resolver.
 *
 * @param <T> The type of the resolved result
 */
public interface Resolver<T> {

    /**
     * Resolves the given string into a result.
     *
     * @param item The item needs to be resolved.
     * @return a generic resolved result.
     */
    T resolve(String item);
}
