/*
 * Callback pair for a problem being found or removed.
 */
package unnamed;

public interface ProblemListener {
    void onProblemFound(Problem p);

    void onProblemRemoved(Problem p);
}
