/*
 * Screen for security settings: it shows SecuritySettingsFragment in the content container under a
 * toolbar with a back arrow. The back arrow goes through onBackPressed, and the home menu item and
 * the back key each set RESULT_OK and finish. Activity results go to the fragment, which exists
 * only after onCreate has placed it.
 */
package applock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import appstacks.exitad.R;

import butterknife.BindView;

import unnamed.BaseActivity;
import unnamed.SecuritySettingsFragment;

public class SecurityPreference extends BaseActivity {


    /**
     * Assigned in onCreate; onActivityResult passes results to it, so it needs onCreate to have
     * run first.
     */
    private SecuritySettingsFragment fragment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return com.belviro.security.cleanmaster.R.layout.activity_applock_security;
    }

    /**
     * Both onCreateView overrides only defer to the superclass.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new SecuritySettingsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(com.admatrix.R.id.content, fragment)
                .commit();
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item sets RESULT_OK before finishing, just like the back key.
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment after the superclass has handled them.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing, so the caller receives RESULT_OK when this screen is
        // left by the back key.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }
}
