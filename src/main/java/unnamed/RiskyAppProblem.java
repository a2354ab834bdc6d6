/*
 * A privacy problem tied to a package, carrying the app's name as well.
 */
package unnamed;

/**
 * An app that anyone holding the phone can open: a privacy problem until it is locked or the user
 * chooses to leave it open.
 */
public class RiskyAppProblem extends PackageProblem {
    public final String appName;

    public RiskyAppProblem(String packageName, String appName) {
        // The type is always PrivacyProblem, whatever the caller wants.
        super(packageName, ProblemType.PrivacyProblem);
        this.appName = appName;
    }
}
