/*
 * Fixed system-level problem with the constant key "unknownApp", a resource-backed title and
 * information icon, and no automatic fix.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.belviro.security.cleanmaster.R;

public class UnknownAppProblem extends BaseProblem {

    final int unknownAppMessage = R.string.unknownApp_message;
    final int informationIcon = R.drawable.information;
    final int titleRes = R.string.system_app_unknown_app_menace_title;
    final int addWhitelistMessage = R.string.unknownApp_add_whitelist_message;
    final int removeWhitelistMessage = R.string.unknownApp_remove_whitelist_message;

    @Override
    public Problem.ProblemType getType() {
        return Problem.ProblemType.SystemProblem;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(titleRes);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, informationIcon);
    }

    @Override
    public String getKey() {
        // The key is constant, so every instance shares it and sets keyed on it treat them as one.
        return "unknownApp";
    }

    @Override
    public boolean isAutoFixable() {
        // Returning false means the problem is never fixed automatically.
        return false;
    }
}
