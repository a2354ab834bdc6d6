/*
 * Ends the scan and optimisation flows. onCreate reads "from" from the extras, reading an empty
 * Bundle when there are none. It records a finished scan through recordScan, sets the title chosen
 * by getTitleRes and grows in the done icon. After 1.5 s, openResults copies the extras, rewrites
 * the keys for the optimise screens in buildResultExtras and opens ResultsActivity. isScan and
 * isSafeScan decide both what is recorded and which title shows.
 */
package belviro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.CleanerUtils;

/**
 * The end of a scan or an optimisation. It records a finished scan, shows a short done message
 * and then opens ResultsActivity with the extras it was given.
 */
public class ScanSuccessActivity extends BaseActivity {

    /**
     * Created while the activity is built on the main thread, so resultTask runs on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Kept as one Runnable so onDestroy can remove the exact callback that was posted.
     */
    private final Runnable resultTask = this::openResults;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // get is used rather than getString because "from" may hold a Class object (the quick
        // scan) or a class-name String (the other screens).
        Object from = extras.get("from");
        recordScan(this, from, extras);

        TextView tvTitle = findViewById(R.id.tv_scan_success_title);
        tvTitle.setText(getTitleRes(from, extras));
        ImageView ivIcon = findViewById(R.id.iv_scan_success_icon);
        ivIcon.setImageResource(R.drawable.result_ic_done);
        // Starting at scale 0 and animating to 1 over 500 ms grows the icon in; the results open
        // 1000 ms after that animation ends.
        ivIcon.setScaleX(0f);
        ivIcon.setScaleY(0f);
        ivIcon.animate().scaleX(1f).scaleY(1f).setDuration(500).start();

        handler.postDelayed(resultTask, 1500);
    }

    @Override
    public void onDestroy() {
        // Leaving within the 1.5 s cancels the pending open, so ResultsActivity is not started
        // after this screen has closed.
        handler.removeCallbacks(resultTask);
        super.onDestroy();
    }

    private void openResults() {
        Intent intent = new Intent(this, ResultsActivity.class);
        // getIntent().getExtras() may be null here; buildResultExtras then starts from an empty
        // Bundle.
        intent.putExtras(buildResultExtras(this, getIntent().getExtras()));
        startActivity(intent);
        finish();
    }

    /**
     * The quick scan (which sends MainActivity.class itself), the problems screen and both deep
     * scan screens are scans. The optimize screens are not.
     */
    static boolean isScan(Object from) {
        // MainActivity is compared as a Class and the others by name, so a String "from" never
        // matches the Class and a Class never matches a name.
        return MainActivity.class.equals(from)
                || ProblemsActivity.class.getName().equals(from)
                || ScanAdvanceActivity.class.getName().equals(from)
                || DeepScanResultActivity.class.getName().equals(from);
    }

    /**
     * A scan ended safe when nothing was found, when the problems screen handled every problem,
     * or when every listed virus was deleted.
     */
    static boolean isSafeScan(Object from, Bundle extras) {
        if (ProblemsActivity.class.getName().equals(from)) {
            // The problems screen counts as safe only when it sent "optimize" as true; a missing
            // extra means not safe.
            return extras.getBoolean("optimize", false);
        }
        if (DeepScanResultActivity.class.getName().equals(from)) {
            // The deep scan result counts as safe unless it sent "safe" as false.
            return extras.getBoolean("safe", true);
        }
        // Any other scan is safe, and a non-scan returns false. ScanAdvanceActivity's empty result
        // ends up here and so counts as safe.
        return isScan(from);
    }

    /**
     * Every scan sets the last scan time shown on the home screen; a safe one also marks the
     * device as recently scanned.
     */
    static void recordScan(Context context, Object from, Bundle extras) {
        if (!isScan(from)) {
            return;
        }
        AppPreferences.getInstance().setLastTimeScan(System.currentTimeMillis());
        if (isSafeScan(from, extras)) {
            CleanerUtils.resetRecentPrompt(context);
        }
    }

    static int getTitleRes(Object from, Bundle extras) {
        if (!isScan(from)) {
            return R.string.scan_success_optimized;
        }
        return isSafeScan(from, extras) ? R.string.scan_success_safe : R.string.scan_success_scanned;
    }

    /**
     * ResultsActivity reads the battery, memory and cooler results under its own keys with a
     * message, so those screens' class names are replaced. Every other extra is passed on as it
     * came.
     */
    static Bundle buildResultExtras(Context context, Bundle extras) {
        // A copy is changed, so the intent's own extras stay as they came.
        Bundle result = extras != null ? new Bundle(extras) : new Bundle();
        Object from = result.get("from");
        if (BatteryOptimizeActivity.class.getName().equals(from)) {
            // For example, a "from" holding MemoryBoostActivity's class name becomes
            // "memory_booster" with the memory message, while an unknown "from" is left unchanged.
            result.putString("from", "battery_optimize");
            result.putString("result_message", context.getString(R.string.scan_success_battery_message));
        } else if (MemoryBoostActivity.class.getName().equals(from)) {
            result.putString("from", "memory_booster");
            result.putString("result_message", context.getString(R.string.scan_success_memory_message));
        } else if (PhoneCoolerActivity.class.getName().equals(from)) {
            result.putString("from", "phone_cooler");
            result.putString("result_message", context.getString(R.string.scan_success_cooler_message));
        }
        return result;
    }
}
