/*
 * Shows the classic password lock screen. onCreate picks the theme from slot 1 and a password
 * level, applies wallpaper styling before the base onCreate, then makes a LockPasswordView the
 * whole content. The back key always finishes with result 10. A RESULT_OK reply to request 888
 * clears MainLockActivity.lockShown and closes the screen.
 */
package applock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import belviro.model.ModelTheme;

import com.belviro.security.cleanmaster.R;

import group.pals.android.lib.ui.lockpattern.BasePasswordActivity;

import unnamed.SettingsStore;
import unnamed.ThemeUtils;
import unnamed.ThemeManager;
import unnamed.LockPasswordView;

public class ActivityClassicPassword extends BasePasswordActivity {
    public static String EXTRA_MULTI_PASS_KEY = "extra_multi_pass";
    private LockPasswordView passwordView;
    private ModelTheme theme;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onCreate(Bundle savedInstanceState) {
        // The value -1 means no level came from the intent; it is replaced below by the stored
        // setting.
        int level = -1;
        // In the normal lock path, a non-custom theme whose package is no longer installed has its
        // slot-1 selection cleared. The theme object already fetched is still used for this
        // screen.
        if (!hasCreatePasswordExtra()) {
            theme = ThemeManager.getInstance(
                    getApplicationContext()).getTheme(1);

            if (!theme.isCustom() && !ThemeManager.getInstance(getApplicationContext()).isPackageInstalled(theme.getPackageName())) {
                ThemeManager.getInstance(getApplicationContext()).clearSelectedTheme(1);
            }

        } else {
            // In the create-password path, the theme and the "extra_level" value are read only
            // when the intent carries extras.
            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                theme = ThemeManager
                        .getInstance(getApplicationContext())
                        .getTheme(1);
                if (intent.hasExtra("extra_level")) {
                    level = intent.getExtras().getInt("extra_level");
                }
            }
        }
        if (level == -1) {
            // The stored "passLevelClassic" value defaults to "0" and must be a decimal integer
            // string, because parseInt throws on anything else.
            level = Integer.parseInt(SettingsStore.getInstance(this)
                    .getString("passLevelClassic", "0"));
        }
        // The window background and style are applied before super.onCreate, so they are in place
        // when the base class builds its views.
        if (theme.isWallpaper()) {
            ThemeUtils.applyWindowBackground(this, android.R.color.transparent);
            setTheme(R.style.styleButtonWallpaper);
        }
        super.onCreate(savedInstanceState);
        if (theme.isWallpaper()) {
            // Wallpaper themes fade in with no exit animation; other themes use the open enter and
            // exit animations.
            overridePendingTransition(
                    R.anim.fade_in,
                    0);
        } else {
            overridePendingTransition(
                    R.anim.activity_open_enter,
                    R.anim.activity_open_exit);
        }

        passwordView = new LockPasswordView(this, this, theme, getIntent(), level);

        setContentView(passwordView);

    }

    private boolean hasCreatePasswordExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.hasExtra("create_password");
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back sets result 10 and finishes whether or not "extra_accept_back" is present.
            case KeyEvent.KEYCODE_BACK:
                if (getIntent().hasExtra("extra_accept_back")) {
                    setResult(10);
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
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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
        // Only request 888 with RESULT_OK clears the shared lockShown flag and closes the screen;
        // other results are ignored.
        if (requestCode == 888
                && resultCode == RESULT_OK) {
            MainLockActivity.lockShown = false;
            finish();
        }
    }
}
