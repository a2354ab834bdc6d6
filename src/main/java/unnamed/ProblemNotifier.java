/*
 * Shows a notification about a problem found in a named app, with fixed title and text resources
 * and the quick-scan action, either ongoing or dismissable.
 */
package unnamed;

import android.content.Context;

import com.belviro.security.cleanmaster.R;

/**
 * Tells the user that a newly installed app has a problem; the tap starts a quick scan.
 */
public class ProblemNotifier {
    private static final int PROBLEM_ID = 196614;

    public static void notifyProblem(Context context, String appName, boolean ongoing) {
        AlarmNotifier.notify(context, PROBLEM_ID, context.getString(R.string.notify_problem_title, appName),
                context.getString(R.string.notify_problem_text), "action_quick_scan", ongoing);
    }
}
