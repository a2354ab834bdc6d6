/*
 * Shows a list of five rows, and each row asks ShortcutHelper to create a shortcut for one feature
 * screen. The toolbar is set up as on the settings screen, with the title in a TextView and a back
 * arrow as the home indicator. onViewClicked maps the clicked row's id to a label string, the
 * activity class the shortcut opens, an icon drawable and a fixed string id. It then passes these
 * four values to ShortcutHelper, with this activity as context.
 */
package belviro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import appstacks.exitad.R;

import butterknife.BindView;
import butterknife.OnClick;

import unnamed.BaseActivity;
import androidx.appcompat.app.ActionBar;
import unnamed.ShortcutHelper;

public class ShortcutManagerActivity extends BaseActivity {
    /**
     * Resource ids come from two R classes: the imported one supplies only the toolbar id, the
     * fully qualified one everything else.
     */
    @BindView(com.belviro.security.cleanmaster.R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        tvTitleToolbar.setText(getString(com.belviro.security.cleanmaster.R.string.shortcut_title));
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
        }
    }

    /**
     * A new row needs its id both here and in the binding class, which attaches a listener per id.
     */
    @OnClick({com.belviro.security.cleanmaster.R.id.view_shortcut_quickscan, com.belviro.security.cleanmaster.R.id.view_shortcut_scanadvance, com.belviro.security.cleanmaster.R.id.view_shortcut_super_optimize, com.belviro.security.cleanmaster.R.id.view_shortcut_junk_cleaner, com.belviro.security.cleanmaster.R.id.view_shortcut_memory_boost})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belviro.security.cleanmaster.R.id.view_shortcut_quickscan:
                // Each case passes its own final string, here "shortcut_quick_scan", so no two
                // shortcuts share an id; a new row needs a new, unused one.
                ShortcutHelper.createShortcut(this,
                        getString(com.belviro.security.cleanmaster.R.string.toolbox_quick_scan),
                        ScanActivity.class,
                        com.belviro.security.cleanmaster.R.drawable.shortcut_qscan,
                        "shortcut_quick_scan");
                break;
            case com.belviro.security.cleanmaster.R.id.view_shortcut_scanadvance:
                ShortcutHelper.createShortcut(this,
                        getString(com.belviro.security.cleanmaster.R.string.toolbox_advance_scan), ScanAdvanceActivity.class,
                        com.belviro.security.cleanmaster.R.drawable.shortcut_scanadv,
                        "shortcut_scanAd");
                break;
            case com.belviro.security.cleanmaster.R.id.view_shortcut_super_optimize:
                ShortcutHelper.createShortcut(this,
                        getString(com.belviro.security.cleanmaster.R.string.toolbox_super_optimizer),
                        SuperOptimizeActivity.class,
                        com.belviro.security.cleanmaster.R.drawable.shortcut_speroptimize,
                        "shortcut_super_optimize");
                break;

            case com.belviro.security.cleanmaster.R.id.view_shortcut_junk_cleaner:
                ShortcutHelper.createShortcut(this,
                        getString(com.belviro.security.cleanmaster.R.string.txt_junk_cleaner),
                        JunkCleanerShortcutActivity.class,
                        com.belviro.security.cleanmaster.R.drawable.shortcut_junk,
                        "shortcut_junk");
                break;
            case com.belviro.security.cleanmaster.R.id.view_shortcut_memory_boost:
                ShortcutHelper.createShortcut(this,
                        getString(com.belviro.security.cleanmaster.R.string.home_memory_boost),
                        MemoryBoostActivity.class,
                        com.belviro.security.cleanmaster.R.drawable.shortcut_memoryboost,
                        "shortcut_memory_boost");
                break;

            // Ids outside the five bound rows land here and do nothing.
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id bound in the matching binding class, or the binding
        // constructor fails.
        return com.belviro.security.cleanmaster.R.layout.activity_shortcut_manager;
    }
}
