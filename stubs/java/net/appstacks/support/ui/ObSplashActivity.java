/*
 * Stand-in for the maker's splash-support library (net.appstacks.support.ui, not served by any
 * registry): the launcher screen base. It shows the app icon, the slogan, the consent text and an
 * accept button; accepting records it and opens the next activity. Once accepted, later starts go
 * straight on. The splash ad is not shown (no ad network here).
 */
package net.appstacks.support.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.appstacks.support.ui.rate.R;

public abstract class ObSplashActivity extends AppCompatActivity {

    public abstract ObSplashConfig configSplash();

    public abstract SplashAdConfig configAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ObSplashConfig config = configSplash();
        if (new ObSplashPreference(this).isAcceptPolicy()) {
            openNextActivity(config);
            return;
        }
        setContentView(R.layout.obsplash_activity);
        ImageView ivIcon = findViewById(R.id.obsplash_iv_icon);
        TextView tvSlogan = findViewById(R.id.obsplash_tv_slogan);
        TextView tvConsent = findViewById(R.id.obsplash_tv_consent);
        Button btnAccept = findViewById(R.id.obsplash_btn_accept);
        if (config.appIcon != 0) {
            ivIcon.setImageResource(config.appIcon);
        }
        if (config.appSlogan != 0) {
            tvSlogan.setText(config.appSlogan);
        }
        if (config.appSloganConfig != null) {
            config.appSloganConfig.applyTo(tvSlogan);
        }
        if (config.buttonAcceptConfig != null) {
            config.buttonAcceptConfig.applyTo(btnAccept);
        }
        inflateConsentText(tvConsent);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAcceptPolicy();
                openNextActivity(config);
            }
        });
    }

    /** Fills the consent text under the accept button; the base leaves it empty. */
    public void inflateConsentText(TextView tvConsent) {
    }

    public void setAcceptPolicy() {
        new ObSplashPreference(this).setAcceptPolicy(true);
    }

    private void openNextActivity(ObSplashConfig config) {
        if (config.nextActivity != null) {
            startActivity(new Intent(this, config.nextActivity));
        }
        finish();
    }
}
