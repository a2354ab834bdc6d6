/*
 * Finds security, privacy and junk problems and feeds them to the problem view held by the
 * ProblemManager singleton. scanProblems runs scanJunk on an IO thread and delivers results on the
 * main thread in stages: risky apps first, then package and context problems, then junk results
 * when the junk cleaner has not run. Each collector merges previously stored problems of its types
 * into the view before adding new ones and calling update. findPackageProblem repeats the package
 * checks for one package, as used when a package is installed. The subscription kept at subscribe
 * time lets cancelScan dispose a running scan.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import belviro.model.ModelApp;

import com.norretor.junkcleaner.JunkPref;
import com.norretor.junkcleaner.JunkScanListener;
import com.norretor.junkcleaner.model.JunkChildItem;
import com.norretor.junkcleaner.model.JunkGroupItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ProblemScanner {
    private Context context;
    /**
     * Shared singleton; every scan writes into the same problem view.
     */
    private ProblemManager problemManager = ProblemManager.getInstance();
    private AppLockStore whitelist;
    /**
     * Snapshot of installed packages from the most recent collectProblems call, replaced on each
     * call.
     */
    private Set<PackageInfo> installedPackages = new HashSet<>();
    private InstalledAppLoader appRepository;
    private Disposable scanSubscription;

    public ProblemScanner(Context context) {
        this.context = context;
        whitelist = AppLockStore.getInstance(context);
        appRepository = InstalledAppLoader.getInstance(context);
    }

    /**
     * Wraps the one package in a single-element set so the same collectors used for full scans can
     * run on it. Returns null when they find nothing, otherwise an arbitrary element, since
     * HashSet has no order.
     */
    public Problem findPackageProblem(String packageName) {
        Problem p;
        Set<Problem> problems = new HashSet<>();
        Set<PackageInfo> installedPackage = new HashSet<>();
        PackageInfo pi = PackageInfoProvider.getPackageInfo(context, packageName);
        installedPackage.add(pi);
        ProblemCollector.collectAppPackageProblems(installedPackage, problemManager.getAppPackages(), problems);
        ProblemCollector.collectSystemPackageProblems(installedPackage, problemManager.getSystemPackages(), problems);
        ProblemCollector.collectContextProblems(context, installedPackage, problems);

        Set<Problem> appProblems = problemManager.getProblems(Problem.ProblemType.AppProblem);
        // Every stored AppProblem must be a PackageProblem, or this cast throws
        // ClassCastException; matches for this package are re-added to the view.
        for (Iterator<Problem> iterator = appProblems.iterator(); iterator.hasNext(); ) {
            p = iterator.next();
            if (((PackageProblem) p).getPackageName().equals(packageName))
                problemManager.getProblemView().addProblem(p);
        }

        if (problems.isEmpty())
            return null;

        problemManager.getProblemView().addProblems(problems);
        problemManager.getProblemView().update();

        return problems.iterator().next();
    }

    /**
     * Runs every collector over all installed packages, adds the stored app and system problems to
     * the view, then the new ones, and refreshes it once at the end.
     */
    private Set<Problem> collectProblems() {
        Set<Problem> problems = new HashSet<>();

        if (!installedPackages.isEmpty()) {
            installedPackages.clear();
        }

        installedPackages = PackageInfoProvider.getInstalledPackages(context);
        ProblemCollector.collectAppPackageProblems(installedPackages, problemManager.getAppPackages(), problems);
        ProblemCollector.collectSystemPackageProblems(installedPackages, problemManager.getSystemPackages(), problems);
        ProblemCollector.collectContextProblems(context, installedPackages, problems);
        ProblemCollector.collectExtraProblems(context, problems);

        Set<Problem> storedAppProblems = problemManager.getProblems(Problem.ProblemType.AppProblem);
        Set<Problem> storedSystemProblems = problemManager.getProblems(Problem.ProblemType.SystemProblem);
        for (Problem p : storedAppProblems) problemManager.getProblemView().addProblem(p);
        for (Problem p : storedSystemProblems) problemManager.getProblemView().addProblem(p);

        problemManager.getProblemView().addProblems(problems);
        problemManager.getProblemView().update();

        return problems;
    }

    /**
     * Adds the stored privacy problems to the view, then turns every system and user app whose
     * package is not whitelisted into a RiskyAppProblem.
     */
    private Set<Problem> collectRiskyApps() {
        Set<Problem> riskyProblems = new HashSet<>();
        problemManager.getProblemView().addProblems(riskyProblems);

        Set<Problem> storedPrivacyProblems = problemManager.getProblems(Problem.ProblemType.PrivacyProblem);
        for (Problem p : storedPrivacyProblems) problemManager.getProblemView().addProblem(p);

        // Whitelist lookups use List.contains, a linear search for each app.
        List<String> whitelisted = whitelist.getWhitelistedPackages();
        List<ModelApp> systemApps = appRepository.loadSystemApps();
        List<ModelApp> userApps = appRepository.loadUserApps();

        for (ModelApp app : systemApps)
            if (!whitelisted.contains(app.getPackageName())) riskyProblems.add(new RiskyAppProblem(app.getPackageName(), app.getAppName()));
        for (ModelApp app : userApps)
            if (!whitelisted.contains(app.getPackageName())) riskyProblems.add(new RiskyAppProblem(app.getPackageName(), app.getAppName()));

        problemManager.getProblemView().addProblems(riskyProblems);
        problemManager.getProblemView().update();

        return riskyProblems;
    }

    /**
     * Each call creates a fresh scanner that reports through listener.
     */
    private void startJunkScan(Context context, JunkScanListener listener) {
        new com.norretor.junkcleaner.JunkScanner(context, listener).startScan();
    }

    /**
     * The emitter work runs on the IO scheduler while observer callbacks run on the main thread;
     * doOnSubscribe stores the Disposable before any emission.
     */
    public void scanProblems(Observer<Set<Problem>> problemListener) {
        Observable.<Set<Problem>>create(
                emitter -> scanJunk(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> setScanSubscription(subscription))
                .subscribe(problemListener);
    }

    /**
     * Emits risky apps first and then general problems. When junk is not yet cleaned, completion
     * is left to the junk scanner's onFinishScan; otherwise the stream completes right away.
     */
    private void scanJunk(ObservableEmitter<Set<Problem>> emitter) throws Exception {
        emitter.onNext(collectRiskyApps());
        emitter.onNext(collectProblems());

        JunkPref cleanerPref = JunkPref.get(context);
        if (!cleanerPref.isJunkCleaned()) {
            // Shared by onSuccessOverallScan and onFinishScan, so the final emission carries items
            // from both callbacks.
            Set<Problem> junkProblems = new HashSet<>();
            JunkScanListener scanListener = new JunkScanListener() {

                @Override
                public void onStartScanning() {
                    super.onStartScanning();

                    Log.i("VirusScanningObservable", "onStartScanning: ");
                    // Stored junk problems of the four junk types reach the view as soon as
                    // scanning starts, before new results arrive.
                    Set<Problem> cacheJunkProblems = problemManager.getProblems(Problem.ProblemType.CacheJunkProblem);
                    Set<Problem> apkJunkProblems = problemManager.getProblems(Problem.ProblemType.ApkJunkProblem);
                    Set<Problem> logJunkProblems = problemManager.getProblems(Problem.ProblemType.LogJunkProblem);
                    Set<Problem> tempJunkProblems = problemManager.getProblems(Problem.ProblemType.TempJunkProblem);
                    for (Problem p : cacheJunkProblems) problemManager.getProblemView().addProblem(p);
                    for (Problem p : apkJunkProblems) problemManager.getProblemView().addProblem(p);
                    for (Problem p : logJunkProblems) problemManager.getProblemView().addProblem(p);
                    for (Problem p : tempJunkProblems) problemManager.getProblemView().addProblem(p);
                }

                @Override
                public void onSuccessOverallScan(List<JunkGroupItem> itemCategories) {
                    Problem.ProblemType[] typeMapping = Problem.ProblemType.values();
                    Iterator<JunkGroupItem> iteratorCategory = itemCategories.iterator();
                    while (iteratorCategory.hasNext()) {
                        JunkGroupItem category = iteratorCategory.next();
                        // Junk group types map onto ProblemType by an offset of 3: ordinal 0
                        // becomes the fourth ProblemType constant and ordinal 2 the sixth, so
                        // ProblemType needs at least three more constants than there are group
                        // types.
                        Problem.ProblemType type = typeMapping[3 + category.type.ordinal()];
                        Iterator<JunkChildItem> iteratorChild = category.childItems.iterator();
                        while (iteratorChild.hasNext()) {
                            JunkChildItem child = iteratorChild.next();
                            Log.i("VirusScanningObservable", "onSuccessOverallScan: " + child.packageName);
                            JunkProblem problem = new JunkProblem(child.packageName, child.title, child.size, child.abosolutePath, type);
                            problem.setIcon(child.icon);
                            junkProblems.add(problem);
                        }
                    }
                }

                @Override
                public void onFinishScan(List<JunkGroupItem> itemCategories) {
                    // Only the first category is read; an empty list gives none. Children of size 0
                    // are skipped and the rest become cache junk problems.
                    Iterator<JunkChildItem> iterator = itemCategories.isEmpty() ? Collections.emptyIterator()
                            : itemCategories.get(0).childItems.iterator();
                    while (iterator.hasNext()) {
                        JunkChildItem child = iterator.next();
                        if (child.size == 0) {
                            continue;
                        }
                        JunkProblem junkProblem = new JunkProblem(child.packageName, child.title, child.size, child.cachePaths, Problem.ProblemType.CacheJunkProblem);
                        junkProblem.setIcon(child.icon);
                        junkProblems.add(junkProblem);
                    }

                    // The view is updated before onNext, so it already shows the junk results when
                    // the observer receives them.
                    problemManager.getProblemView().addProblems(junkProblems);
                    problemManager.getProblemView().update();
                    emitter.onNext(junkProblems);
                    emitter.onComplete();
                }
            };
            startJunkScan(context, scanListener);
        }

        if (cleanerPref.isJunkCleaned())
            emitter.onComplete();
    }

    private void setScanSubscription(Disposable subscription) throws Exception {
        this.scanSubscription = subscription;
    }

    /**
     * A no-op when no scan has subscribed yet or when it is already disposed.
     */
    public void cancelScan() {
        if (scanSubscription != null && !scanSubscription.isDisposed())
            scanSubscription.dispose();
    }

}
