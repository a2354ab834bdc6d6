/*
 * Loads the threats off the main thread and shows them in a RecyclerView. onResume cancels any
 * load still running and starts collectThreats on an IO thread. showThreats replaces the shared
 * threats list, sets loaded, and refreshes the adapter and the summary. ThreatAdapter reads that
 * same list, so the list may change only on the main thread. onBackPressed sends the count back
 * only when "extras_from_quick_scan" was true.
 */
package belviro.securitycheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belviro.securitycheck.util.SImageLoader;

import com.belviro.security.cleanmaster.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.BaseActivity;
import unnamed.BaseProblem;
import unnamed.PackageInfoProvider;
import unnamed.PackageProblem;
import unnamed.Problem;
import unnamed.ProblemCollector;
import unnamed.ProblemManager;

/**
 * The app scan: lists the threats the problem rules find among the installed apps, each app with
 * an uninstall button. The list is checked again on every resume, so an uninstalled app drops out.
 * Opened from the quick scan, it returns the number of threats left as "result".
 */
public class SecurityCheckResultActivity extends BaseActivity {
    /**
     * The adapter's data, replaced as a whole by showThreats on the main thread.
     */
    private final List<Problem> threats = new ArrayList<>();
    /**
     * False until the first load is shown. Until then onBackPressed counts afresh rather than
     * reporting the empty list.
     */
    private boolean loaded = false;
    private boolean fromQuickScan;
    private ThreatAdapter adapter;
    private TextView tvSummary;
    private Disposable loadTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_check_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromQuickScan = getIntent().getBooleanExtra("extras_from_quick_scan", false);
        tvSummary = findViewById(R.id.tv_security_check_summary);
        RecyclerView rvThreats = findViewById(R.id.rv_security_check);
        adapter = new ThreatAdapter();
        rvThreats.setLayoutManager(new LinearLayoutManager(this));
        rvThreats.setAdapter(adapter);
        findViewById(R.id.bt_security_check_done).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disposing the old load first stops two loads from racing to fill the list when the
        // screen resumes twice in quick succession.
        if (loadTask != null) {
            loadTask.dispose();
        }
        // The application context is passed so the background load does not hold the activity.
        // Errors are only printed, and the list shown before stays.
        loadTask = Single.fromCallable(() -> collectThreats(getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showThreats, Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (fromQuickScan) {
            // Leaving before the list arrived still reports the real count.
            int left = loaded ? threats.size() : collectThreats(this).size();
            // setResult comes before super.onBackPressed finishes the activity, so the caller
            // receives the count.
            setResult(RESULT_OK, createResult(left));
        }
        super.onBackPressed();
    }

    private void showThreats(List<Problem> found) {
        threats.clear();
        threats.addAll(found);
        loaded = true;
        adapter.notifyDataSetChanged();
        // For 3 threats the found text is filled with 3; with none, the safe text shows instead.
        tvSummary.setText(threats.isEmpty() ? getString(R.string.security_check_safe)
                : getString(R.string.security_check_found, threats.size()));
    }

    /**
     * The quick scan's own rule: app and system problems are the threats.
     */
    static boolean isThreat(Problem problem) {
        return problem.getType() == Problem.ProblemType.AppProblem
                || problem.getType() == Problem.ProblemType.SystemProblem;
    }

    /**
     * Runs the rules the quick scan runs over the installed packages and keeps the threats.
     */
    static List<Problem> collectThreats(Context context) {
        // All rule sets, including the extra problems, run over the whole installed set at once.
        // Duplicates collapse in the HashSet, and the resulting list has no fixed order.
        Set<PackageInfo> packages = PackageInfoProvider.getInstalledPackages(context);
        Set<Problem> problems = new HashSet<>();
        ProblemManager problemManager = ProblemManager.getInstance();
        ProblemCollector.collectAppPackageProblems(packages, problemManager.getAppPackages(), problems);
        ProblemCollector.collectSystemPackageProblems(packages, problemManager.getSystemPackages(), problems);
        ProblemCollector.collectContextProblems(context, packages, problems);
        ProblemCollector.collectExtraProblems(context, problems);
        List<Problem> threats = new ArrayList<>();
        for (Problem problem : problems) {
            if (isThreat(problem)) {
                threats.add(problem);
            }
        }
        return threats;
    }

    static Intent createResult(int threatsLeft) {
        Intent data = new Intent();
        data.putExtra("result", threatsLeft);
        return data;
    }

    class ThreatAdapter extends RecyclerView.Adapter<ThreatViewHolder> {
        @NonNull
        @Override
        public ThreatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ThreatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_check, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ThreatViewHolder holder, int position) {
            Problem problem = threats.get(position);
            // The icon load starts on every bind, including for recycled rows.
            SImageLoader.load(SecurityCheckResultActivity.this, problem, holder.ivIcon).execute();
            // A package problem names an app, so its row gets the app's label, the package name
            // and the uninstall button. Any other problem takes its title from BaseProblem and
            // hides the button.
            if (problem instanceof PackageProblem) {
                String packageName = ((PackageProblem) problem).getPackageName();
                holder.tvName.setText(PackageInfoProvider.getAppLabel(SecurityCheckResultActivity.this, packageName));
                holder.tvDesc.setText(packageName);
                holder.btUninstall.setVisibility(View.VISIBLE);
                holder.btUninstall.setOnClickListener(v ->
                        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName))));
            } else {
                holder.tvName.setText(((BaseProblem) problem).getTitle(SecurityCheckResultActivity.this));
                // The description is cleared because rows are reused and may still show an earlier
                // package name.
                holder.tvDesc.setText("");
                holder.btUninstall.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return threats.size();
        }
    }

    /**
     * Looks up the row views once per inflated item so that binding does not search for them
     * again.
     */
    static class ThreatViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvDesc;
        final View btUninstall;

        ThreatViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_security_check_icon);
            tvName = itemView.findViewById(R.id.tv_security_check_name);
            tvDesc = itemView.findViewById(R.id.tv_security_check_desc);
            btUninstall = itemView.findViewById(R.id.bt_security_check_uninstall);
        }
    }
}
