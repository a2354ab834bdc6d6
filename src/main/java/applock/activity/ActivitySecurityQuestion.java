/*
 * Manages the app-lock security question in two modes chosen by intent extras. In setup or change
 * mode, it saves the MD5 hash of the typed answer and the chosen spinner position. In
 * forgot-password mode, it checks the typed answer and question against what was stored, then
 * shows a dialog that launches the unlock flow. Results from the follow-up password screens
 * (requests 1000 and 1001) update settings, clear MainLockActivity.lockShown, schedule the lock
 * service to stop, and finish with a matching result.
 */
package applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import applock.service.LockServices;

import butterknife.BindView;
import butterknife.OnClick;

import com.belviro.security.cleanmaster.R;

import androidx.core.content.ContextCompat;
import unnamed.BaseActivity;
import unnamed.AppLockStore;
import unnamed.SettingsStore;
import unnamed.ExtraKeys;
import unnamed.ToastUtil;
import unnamed.Md5Util;
import unnamed.LockLauncher;
import unnamed.CustomDialog;

public class ActivitySecurityQuestion extends BaseActivity
        implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.spinner)
    Spinner spinnerQuestion;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.edt_answer)
    EditText etextAnswer;
    @BindView(appstacks.exitad.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;

    /**
     * Mirrors the spinner position. Position 0 is rejected in both modes, so it counts as no
     * question chosen.
     */
    private int selectedQuestion = 0;
    /**
     * Set in setupViews during onCreate; handleSave relies on it being non-null.
     */
    private AppLockStore prefs;

    @OnClick(R.id.btn_save)
    void onSave() {
        handleSave();
    }

    private void handleSave() {
        Intent intent = getIntent();
        if (intent.hasExtra("extras_forget_password")) {
            // An answer is checked only after a question other than position 0 has been picked.
            if (selectedQuestion == 0) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.applock_please_select_a_question));
                return;
            } else {
                // The typed text is hashed as is, with no trimming or case folding, and compared
                // with the stored hash. The stored question string must equal the spinner
                // position, so a stored "2" matches only position 2.
                String encryptedAnswer = prefs.getStringValue("key_answer");
                String typedAnswer = Md5Util.md5(etextAnswer.getText().toString());
                String question = prefs.getStringValue("key_question");

                // Verification fails if no answer was ever stored, if the hashes differ, or if a
                // different question is selected.
                if (TextUtils.isEmpty(encryptedAnswer)
                        || !encryptedAnswer.equals(typedAnswer)
                        || !TextUtils.equals(question, String.valueOf(selectedQuestion))) {
                    Toast.makeText(getApplicationContext(), getString(R.string.applock_wrong_answer), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog is shown before its text is set. It cannot be cancelled and has no
                // cancel button, so OK is the only way out.
                CustomDialog dialog = new CustomDialog(this);
                dialog.show();
                dialog.setDialogTitle(getString(R.string.applock_setup_password));
                dialog.setDialogMessage(getString(R.string.applock_setup_new_password));
                dialog.setCancelable(false);
                dialog.hideCancelButton();
                dialog.setOkListener(v -> {
                    onResetDialogConfirmed(dialog, v);
                });
            }
        } else {
            if (selectedQuestion == 0) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.applock_please_select_a_question));
                return;
            }
            if (TextUtils.isEmpty(etextAnswer.getText().toString())) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.applock_please_enter_an_answer));
                return;
            }
            // Only the MD5 hash of the answer is kept. Both branches write the same value, so an
            // existing answer and question are always replaced.
            String answer = Md5Util.md5(etextAnswer.getText().toString());

            if (TextUtils.isEmpty(prefs.getStringValue("key_answer"))) {
                prefs.putString("key_answer", answer);
            } else {
                prefs.putString("key_answer", answer);
            }
            if (TextUtils.isEmpty(prefs.getStringValue("key_question"))) {
                prefs.putString("key_question", String.valueOf(selectedQuestion));
            } else {
                prefs.putString("key_question", String.valueOf(selectedQuestion));
            }
            // After a successful save, the setting that shows the forgot-password option is turned
            // off.
            SettingsStore.getInstance(this).putBoolean("key_pref_show_forget_pass", false);
            Toast.makeText(getApplicationContext(), getString(R.string.applock_change_success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void onResetDialogConfirmed(CustomDialog dialog, View v) {
        // Launches the unlock flow, then dismisses the dialog; this activity stays open to receive
        // that flow's result.
        LockLauncher.launchUnlock(this);
        dialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        prefs = AppLockStore.getInstance(getApplicationContext());
        // This activity is the spinner's listener, so every selection updates selectedQuestion.
        spinnerQuestion.setOnItemSelectedListener(this);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.spinnerQuestion, R.layout.item_applock_list_navigation);
        adapter.setDropDownViewResource(R.layout.item_applock_list_navigation);
        spinnerQuestion.setAdapter(adapter);

        Intent intent = getIntent();
        String title;
        // Only forgot-password mode relabels the save button. The title is "reset", "change" or
        // "setup" depending on which extra is present.
        if (intent.hasExtra("extras_forget_password")) {
            mBtnSave.setText(getString(R.string.applock_reset_password));
            title = getString(R.string.applock_reset_password);
        } else {
            if (intent.hasExtra("extras_change_security_question")) {
                title = getString(R.string.applock_change_security_question);
            } else {
                title = getString(R.string.applock_setup_security_question);
            }
        }
        setTitleText(title);
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle("");

        // The toolbar's navigation icon goes through onBackPressed rather than calling finish
        // directly.
        toolbar.setNavigationOnClickListener(this::onNavigateBack);
        tvTitleToolbar.setText(getString(R.string.applock_security_question));
        tvTitleToolbar.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    private void setTitleText(String title) {
        tvTitleToolbar.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity and still passes the event to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedQuestion = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes finish this activity whatever the result. Any other request code is
        // ignored, and the activity stays open.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, data must carry ExtraKeys.EXTRA_PASSWORD as a char array; it
                    // is stored as a String under "keyPassword".
                    SettingsStore.getInstance(this).putString("keyPassword", new String(data.getCharArrayExtra(ExtraKeys.EXTRA_PASSWORD)));
                    Toast.makeText(getApplicationContext(), getString(R.string.applock_reset_pass_success), Toast.LENGTH_SHORT).show();
                    SettingsStore.getInstance(this).putBoolean("key_pref_show_forget_pass", false);
                    MainLockActivity.lockShown = false;
                    // The forgot-password flag and lockShown are cleared before the lock service
                    // stop is scheduled, and RESULT_OK is then passed back to this screen's
                    // caller.
                    LockServices.scheduleStop(this);
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }

                finish();
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // Request 1001 stores no password and only applies the same flag resets and
                    // service stop as request 1000.
                    Toast.makeText(getApplicationContext(), getString(R.string.applock_reset_pass_success), Toast.LENGTH_SHORT).show();
                    SettingsStore.getInstance(this).putBoolean("key_pref_show_forget_pass", false);
                    MainLockActivity.lockShown = false;
                    LockServices.scheduleStop(this);
                    setResult(Activity.RESULT_OK);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }

                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout the base activity inflates.
        return R.layout.activity_applock_security_question;
    }
}
