/*
 * Common type of everything a scan reports; it exposes only the problem's kind.
 */
package unnamed;

/**
 * Something the scan found.
 */
public interface Problem {
    ProblemType getType();

    /**
     * The three kinds of threat and privacy problems come first, then the junk kinds in the junk
     * scanner's category order (cache, APK, log, temp): the scanner maps a junk category to
     * values()[3 + category].
     */
    enum ProblemType {
        AppProblem,
        SystemProblem,
        PrivacyProblem,
        /**
         * Ordinal 3 is the junk base: category 2 gives values()[5], which is LogJunkProblem.
         * Inserting or moving a constant at or before these shifts every junk mapping.
         */
        CacheJunkProblem,
        ApkJunkProblem,
        LogJunkProblem,
        TempJunkProblem
    }
}
