/*
 * Keeps reported problems in one set per problem type, in a lazily created singleton. Reports
 * first collect in the ProblemList held by problemView. Its update passes each one to store and
 * then empties the list, so a problem reaches the map only after an update. Readers always get
 * fresh copies built under the manager's lock, so later changes to the map never reach them.
 * addProblem and removeProblem change the map directly, skipping the view. ProblemList.update
 * holds the list's lock and then takes the manager's lock inside store, always in that order.
 */
package unnamed;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the problems found while the app runs, by type. Scans report what they find to the
 * problem view; its update stores the reported problems here, so a package once found to have an
 * app or system problem stays flagged until it is removed.
 */
public class ProblemManager {
    private static ProblemManager instance;

    /**
     * A type's set is created on its first store and is never removed, even when empty. A type
     * that was never stored has no entry, and every reader treats that as empty. A problem equal
     * (by its equals) to one already in the set adds no second entry.
     */
    private final Map<Problem.ProblemType, Set<Problem>> problems = new EnumMap<>(Problem.ProblemType.class);
    /**
     * An inner instance, so its update writes into this manager's map.
     */
    private final ProblemList problemView = new ProblemList();

    /**
     * Only forces the singleton to be created now rather than on first use.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Synchronized on the class, so two threads calling first still get one shared instance.
     */
    public static synchronized ProblemManager getInstance() {
        if (instance == null) {
            instance = new ProblemManager();
        }
        return instance;
    }

    public ProblemList getProblemView() {
        return problemView;
    }

    public synchronized Set<Problem> getProblems(Problem.ProblemType type) {
        Set<Problem> stored = problems.get(type);
        // A copy, so a caller may change it freely; an unknown type gives an empty set.
        return stored == null ? new HashSet<Problem>() : new HashSet<>(stored);
    }

    /**
     * Stored at once, without waiting for the problem view's update.
     */
    public synchronized void addProblem(String packageName, Problem.ProblemType type) {
        store(new PackageProblem(packageName, type));
    }

    /**
     * Drops the stored problems of this type that belong to the package.
     */
    public synchronized void removeProblem(String packageName, Problem.ProblemType type) {
        Set<Problem> stored = problems.get(type);
        if (stored == null) {
            return;
        }
        // Removal goes through the iterator, because removing from the set inside a for-each would
        // throw ConcurrentModificationException. Only PackageProblem entries are checked, and
        // packageName must not be null.
        for (Iterator<Problem> iterator = stored.iterator(); iterator.hasNext(); ) {
            Problem problem = iterator.next();
            if (problem instanceof PackageProblem && packageName.equals(((PackageProblem) problem).getPackageName())) {
                iterator.remove();
            }
        }
    }

    /**
     * The packages with a stored app problem.
     */
    public Set<String> getAppPackages() {
        return getPackages(Problem.ProblemType.AppProblem);
    }

    /**
     * The packages with a stored system problem.
     */
    public Set<String> getSystemPackages() {
        return getPackages(Problem.ProblemType.SystemProblem);
    }

    /**
     * Problems that are not PackageProblem are skipped. Several problems for one package give a
     * single name.
     */
    private synchronized Set<String> getPackages(Problem.ProblemType type) {
        Set<String> packages = new HashSet<>();
        Set<Problem> stored = problems.get(type);
        if (stored != null) {
            for (Problem problem : stored) {
                if (problem instanceof PackageProblem) {
                    packages.add(((PackageProblem) problem).getPackageName());
                }
            }
        }
        return packages;
    }

    private synchronized void store(Problem problem) {
        Set<Problem> stored = problems.get(problem.getType());
        if (stored == null) {
            stored = new HashSet<>();
            problems.put(problem.getType(), stored);
        }
        stored.add(problem);
    }

    /**
     * The problems reported since the last update.
     */
    public class ProblemList {
        /**
         * Problems waiting for the next update, guarded by this list's own lock rather than the
         * manager's.
         */
        private final Set<Problem> reported = new HashSet<>();

        public synchronized void addProblem(Problem problem) {
            reported.add(problem);
        }

        public synchronized void addProblems(Set<Problem> found) {
            reported.addAll(found);
        }

        /**
         * Stores the reported problems in the manager.
         */
        public synchronized void update() {
            // While update runs, any addProblem call waits for the same lock. Its problem then
            // lands after the clear and is stored by the next update.
            for (Problem problem : reported) {
                store(problem);
            }
            reported.clear();
        }
    }
}
