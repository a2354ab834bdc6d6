/*
 * Scans in two passes on an RxJava IO thread. scan first gathers the installed packages and every
 * .apk file under the external storage root. It then emits one ScanStep per item, carrying a
 * percentage, the item name and a VirusModel when the item is a threat. showStep, on the main
 * thread, updates the texts and collects the threats, and on completion they go to
 * createResultIntent. isThreat runs the problem rules on one package at a time.
 */
package belviro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;


import belviro.model.VirusModel;

import com.belviro.security.cleanmaster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.BaseActivity;
import unnamed.PackageInfoProvider;
import unnamed.Problem;
import unnamed.ProblemCollector;
import unnamed.ProblemManager;

/**
 * The deep scan. It checks every installed app and every APK file on the shared storage with the
 * app's problem rules, and lists a file only when those rules call its package a threat, because
 * the result screen deletes the listed files. Threats go to DeepScanResultActivity, a clean device
 * to the success screen.
 */
public class ScanAdvanceActivity extends BaseActivity {
    /**
     * Filled only by showStep on the main thread and read by openResult after completion, so both
     * touch it from the same thread.
     */
    private final ArrayList<VirusModel> threats = new ArrayList<>();
    private TextView tvProgress;
    private TextView tvItem;
    private TextView tvFound;
    private Disposable scanTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_advance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ImageView) findViewById(R.id.iv_scan_advance_icon)).setImageResource(R.drawable.ic_result_ad_scan);
        tvProgress = findViewById(R.id.tv_scan_advance_progress);
        tvItem = findViewById(R.id.tv_scan_advance_item);
        tvFound = findViewById(R.id.tv_scan_advance_found);
        // Both counters start at 0 before the first step arrives.
        tvProgress.setText(getString(R.string.scan_advance_progress, 0));
        tvFound.setText(getString(R.string.scan_advance_found, 0));

        // The background work gets the application context, so the scan does not hold this
        // activity.
        Context context = getApplicationContext();
        // subscribe sends each step to showStep, an error to finish and completion to openResult.
        // The Disposable it returns is kept so onDestroy can stop the scan.
        scanTask = Observable.create((ObservableEmitter<ScanStep> emitter) -> scan(context, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showStep, error -> finish(), this::openResult);
    }

    @Override
    public void onDestroy() {
        // Leaving stops the scan; nothing is opened. A scan error also just closes the screen.
        if (scanTask != null) {
            scanTask.dispose();
        }
        super.onDestroy();
    }

    private void showStep(ScanStep step) {
        tvProgress.setText(getString(R.string.scan_advance_progress, step.percent));
        tvItem.setText(step.item);
        if (step.threat != null) {
            // Threats are added in the order found: installed apps first, then files.
            threats.add(step.threat);
            tvFound.setText(getString(R.string.scan_advance_found, threats.size()));
        }
    }

    private void openResult() {
        startActivity(createResultIntent(this, threats));
        finish();
    }

    /**
     * Threats go to the deep scan result as "extras_virus_data"; none found means the success
     * screen, told that the deep scan found nothing.
     */
    static Intent createResultIntent(Context context, ArrayList<VirusModel> threats) {
        if (threats.isEmpty()) {
            Intent intent = new Intent(context, ScanSuccessActivity.class);
            intent.putExtra("from", ScanAdvanceActivity.class.getName());
            return intent;
        }
        Intent intent = new Intent(context, DeepScanResultActivity.class);
        // VirusModel is Parcelable, so the whole list travels in the intent, each item with its
        // selected flag.
        intent.putParcelableArrayListExtra("extras_virus_data", threats);
        return intent;
    }

    /**
     * Runs on the IO thread: one step per installed app, then one per APK file found.
     */
    private static void scan(Context context, ObservableEmitter<ScanStep> emitter) {
        PackageManager pm = context.getPackageManager();
        // The file search finishes before the first step is emitted, so total is known and the
        // percentage is exact, but a large storage tree delays the first update.
        List<PackageInfo> apps = new ArrayList<>(PackageInfoProvider.getInstalledPackages(context));
        List<File> files = new ArrayList<>();
        findApkFiles(Environment.getExternalStorageDirectory(), files);
        // With no apps and no files, total is 0 but neither loop runs, so the division is never
        // reached and the scan simply completes.
        int total = apps.size() + files.size();
        int done = 0;
        for (PackageInfo app : apps) {
            // Disposal from onDestroy is checked before each item, so the scan stops at the next
            // item rather than part way through one.
            if (emitter.isDisposed()) {
                return;
            }
            VirusModel threat = null;
            if (app.applicationInfo != null && isThreat(context, app)) {
                // The installed app's publicSourceDir is the path stored as its file.
                threat = new VirusModel(String.valueOf(pm.getApplicationLabel(app.applicationInfo)),
                        app.applicationInfo.publicSourceDir);
            }
            // The percentage uses integer division after the increment. With 3 items the steps
            // show 33, 66 and 100, so the last step always shows 100.
            emitter.onNext(new ScanStep(++done * 100 / total, app.packageName, threat));
        }
        for (File file : files) {
            if (emitter.isDisposed()) {
                return;
            }
            String path = file.getPath();
            // Flags 0 asks only for the basic package details. null means the file could not be
            // parsed; such a file is counted in the progress but never listed.
            PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
            VirusModel threat = null;
            if (archive != null && archive.applicationInfo != null && isThreat(context, archive)) {
                // An archive's label can be read only once its application info points at the file.
                archive.applicationInfo.sourceDir = path;
                archive.applicationInfo.publicSourceDir = path;
                threat = new VirusModel(String.valueOf(archive.applicationInfo.loadLabel(pm)), path);
            }
            emitter.onNext(new ScanStep(++done * 100 / total, path, threat));
        }
        emitter.onComplete();
    }

    /**
     * Collects the APK files under dir into files; folders that can't be read are skipped.
     */
    static void findApkFiles(File dir, List<File> files) {
        // listFiles returns null for a folder that can't be listed, and the walk then ends for
        // that folder.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Recursion follows folders to any depth, in listing order.
                findApkFiles(child, files);
            } else if (child.getName().toLowerCase().endsWith(".apk")) {
                files.add(child);
            }
        }
    }

    /**
     * Checks one package with the rules ProblemScanner applies to a single package (app, system
     * and context rules); an app or system problem makes it a threat, as in the quick scan.
     */
    static boolean isThreat(Context context, PackageInfo packageInfo) {
        // A one-element set lets the same collectors that check the whole device check a single
        // package.
        Set<PackageInfo> packages = new HashSet<>();
        packages.add(packageInfo);
        Set<Problem> problems = new HashSet<>();
        ProblemManager problemManager = ProblemManager.getInstance();
        ProblemCollector.collectAppPackageProblems(packages, problemManager.getAppPackages(), problems);
        ProblemCollector.collectSystemPackageProblems(packages, problemManager.getSystemPackages(), problems);
        // Context problems are collected, but only the app and system types count below, so a
        // context problem alone never makes a threat.
        ProblemCollector.collectContextProblems(context, packages, problems);
        for (Problem problem : problems) {
            if (problem.getType() == Problem.ProblemType.AppProblem
                    || problem.getType() == Problem.ProblemType.SystemProblem) {
                return true;
            }
        }
        return false;
    }

    /**
     * One emitted progress step; threat is null for a clean item.
     */
    static class ScanStep {
        final int percent;
        final String item;
        final VirusModel threat;

        ScanStep(int percent, String item, VirusModel threat) {
            this.percent = percent;
            this.item = item;
            this.threat = threat;
        }
    }
}
