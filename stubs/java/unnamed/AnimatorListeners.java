/*
 * Stand-in for the ViewAnimator library's listener types (not served by any registry): the callback a
 * ViewAnimation step calls when it ends.
 */
package unnamed;

public class AnimatorListeners {

    public interface AnimatorStopListener {
        void onStop();
    }
}
