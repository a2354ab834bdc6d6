/*
 * Shows the pattern lock screen. onCreate loads the theme from slot 0 and picks a pattern style
 * from it before the base onCreate. It then builds an ExtraKeys view, initializes the pattern and
 * makes that view the content, with its back click finishing the activity. Every finish plays the
 * close animations. A RESULT_OK reply to request 888 clears MainLockActivity.lockShown.
 */
package applock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import belviro.model.ModelTheme;

import com.belviro.security.cleanmaster.R;

import group.pals.android.lib.ui.lockpattern.BasePasswordActivity;

import unnamed.ExtraKeys;
import unnamed.ThemeManager;

public class ActivityLockPattern extends BasePasswordActivity {
    private ExtraKeys patternView;
    private ModelTheme theme;

    /**
     * Returns true only for a non-null intent whose action equals ExtraKeys.ACTION_VERIFY_PATTERN.
     */
    private boolean hasPatternAction() {
        Intent intent = getIntent();
        return intent != null && ExtraKeys.ACTION_VERIFY_PATTERN.equals(intent.getAction());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onCreate(Bundle savedInstanceState) {


        // Both branches load slot 0. Only the non-verify branch clears a non-custom theme whose
        // package is not installed, and even then it keeps using the theme already fetched.
        if (hasPatternAction()) {
            theme = ThemeManager
                    .getInstance(
                            getApplicationContext())
                    .getTheme(0);
        } else {
            theme = ThemeManager
                    .getInstance(
                    getApplicationContext()).getTheme(0);
            if (!theme.isCustom() && !ThemeManager.getInstance(getApplicationContext()).isPackageInstalled(theme.getPackageName())) {
                ThemeManager.getInstance(getApplicationContext()).clearSelectedTheme(0);
            }
        }

        // The style is chosen before super.onCreate so the view created later uses it. A custom
        // theme's style key joins the package name and theme name with no separator; for example,
        // package "p" and name "t" give "pt".
        if (theme != null) {
            if (theme.isCustom()) {
                ExtraKeys.setPatternStyle(
                        this,
                        null,
                        theme.getPackageName() + theme.getThemeName());
            } else {
                setTheme(R.style.PatternStyleNormal);
            }
        }

        super.onCreate(savedInstanceState);
        if (theme.isWallpaper()) {
            overridePendingTransition(
                    R.anim.fade_in,
                    0);
        } else {
            overridePendingTransition(
                    R.anim.activity_open_enter,
                    R.anim.activity_open_exit);
        }

        patternView = new ExtraKeys(this, this, theme, getIntent(), -1);

        // initPattern runs after the view is constructed and before it is set as content.
        patternView.initPattern();

        patternView.setOnClickBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        setContentView(patternView);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With "extra_accept_back" the screen finishes without setting a result; otherwise
                // it reports result 10.
                if (getIntent().hasExtra("extra_accept_back")) {
                    finish();
                } else {
                    setResult(10);
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 888 with RESULT_OK clears the shared lockShown flag and finishes.
        if (requestCode == 888
                && resultCode == RESULT_OK) {
            MainLockActivity.lockShown = false;
            finish();
        }
    }
}
