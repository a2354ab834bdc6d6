/*
 * Receives tagged log messages with a priority, and thrown errors.
 */
package unnamed;

public interface Logger {

    void log(int priority, String tag, String message);

    void logError(Throwable error);
}
