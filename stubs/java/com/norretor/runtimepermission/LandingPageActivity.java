/*
 * Stand-in for the maker's runtime-permission library (com.norretor.runtimepermission): the landing
 * page. It says why the permissions are needed (as a full screen for LandingPageType.ACTIVITY, else
 * as a dialog over the caller), asks for them on "Allow" and receives Android's answers, which it
 * hands to PermissionUtils. "Cancel", back or (if allowed) a touch outside the dialog deny.
 */
package com.norretor.runtimepermission;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belviro.security.cleanmaster.R;
import com.norretor.runtimepermission.landingpage.LandingPageType;

public class LandingPageActivity extends AppCompatActivity {

    private PermissionOptions options;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = PermissionChecker.current;
        if (options == null) {
            finish();
            return;
        }
        options.host = this;
        View page = getLayoutInflater().inflate(R.layout.permission_landing, null);
        page.findViewById(R.id.permission_btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                PermissionUtils.requestNext(LandingPageActivity.this, options);
            }
        });
        page.findViewById(R.id.permission_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.finish(options, false);
            }
        });
        if (options.landingPageOptions.getLandingPageType() == LandingPageType.ACTIVITY) {
            setContentView(page);
            return;
        }
        dialog = new AlertDialog.Builder(this).setView(page).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                PermissionUtils.finish(options, false);
            }
        }).create();
        dialog.setCanceledOnTouchOutside(options.landingPageOptions.isAllowCancelOnTouchOutside());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        PermissionUtils.finish(options, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults, options.getPermissionListener());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionUtils.onActivityResult(requestCode, resultCode, data, options);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
