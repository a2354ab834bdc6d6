/*
 * Preference screen for the app lock that switches between unlock types, sets password levels,
 * changes the password or security question and picks when apps lock again. The unlock type is a
 * string in SettingsStore: "0" selects the pattern radio, "1" the classic radio, and "2" clears
 * both and hides the level lists. Changes go through other activities started through
 * LockLauncher, and onActivityResult stores the new type and refreshes the radios and level lists.
 * Because onPreferenceChange always returns false, the framework never saves a value itself. The
 * wasPaused flag makes the screen ask for an unlock again after it was left, except after returns
 * from flows this fragment launched.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import applock.activity.ActivitySecurityQuestion;
import applock.view.MListPreference;
import applock.view.MPreference;
import applock.view.MRadioPreference;

import com.belviro.security.cleanmaster.R;

import java.util.Objects;

public class SecuritySettingsFragment extends BasePreferenceFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private SettingsStore settingsStore;
    /**
     * Set in onPause and cleared by the activity-result branches; onResume shows the unlock screen
     * while it is still true.
     */
    private boolean wasPaused;
    private MListPreference relockPref;

    private PreferenceGroup passwordGroup;
    private MPreference changePasswordPref;
    private MPreference securityQuestionPref;
    private MListPreference classicLevelPref;
    private MListPreference patternLevelPref;

    private MRadioPreference patternRadioPref;
    private MRadioPreference classicRadioPref;
    /**
     * Level picked in the level dialog and kept across the unlock flow that follows. The 1000 and
     * 1001 result branches write it into the matching level preference and reset it to -1, which
     * means nothing is pending.
     */
    private int pendingPassLevel = -1;

    public SecuritySettingsFragment() {
        super();
        this.wasPaused = false;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.settingsStore = SettingsStore
                .getInstance(Objects.requireNonNull(getActivity()));

        // The preferences must be loaded from XML before any findPreference call below, or those
        // lookups return null and the casts or listener calls fail.
        addPreferencesFromResource(R.xml.sercurity);

        this.wasPaused = false;

        passwordGroup = (PreferenceGroup) findPreference(getString(R.string.applock_password_manager));
        changePasswordPref = (MPreference) getPreferenceScreen().findPreference("changePassword");
        changePasswordPref.setOnPreferenceClickListener(this);

        relockPref = (MListPreference) getPreferenceScreen().findPreference("relock");
        // Runs only after relockPref is assigned, since the summary is read from that preference's
        // current value.
        updateRelockSummary();
        relockPref.setOnPreferenceChangeListener(this);
        relockPref.setHideOk(true);

        classicLevelPref = (MListPreference) getPreferenceScreen().findPreference("passLevelClassic");
        classicLevelPref.setOnPreferenceChangeListener(this);
        classicLevelPref.setHideOk(true);

        patternLevelPref = (MListPreference) getPreferenceScreen().findPreference("passLevelPattern");
        patternLevelPref.setOnPreferenceChangeListener(this);
        patternLevelPref.setHideOk(true);

        // Needs passwordGroup and both level preferences already looked up, because it removes or
        // re-adds them.
        updatePassLevelPrefs();

        securityQuestionPref = (MPreference) getPreferenceScreen().findPreference("changeSecurityQuestion");
        securityQuestionPref.setOnPreferenceClickListener(this);

        patternRadioPref = (MRadioPreference) getPreferenceScreen().findPreference("radioPattern");
        patternRadioPref.setOnPreferenceChangeListener(this);

        classicRadioPref = (MRadioPreference) getPreferenceScreen().findPreference("radioClassic");
        classicRadioPref.setOnPreferenceChangeListener(this);

        // The stored unlock type is parsed as an int, so a non-numeric value would throw here and
        // in every other parse of "unlockType".
        updateRadioChecks(Integer.parseInt(settingsStore
                .getString("unlockType", "0")));
    }

    /**
     * Shows only the level list that matches the current unlock type and sets both summaries from
     * the stored level indexes. For type 2 both lists are removed and nothing else changes. For
     * type 0 with a stored pattern level "1", the pattern list stays and its summary is entry 1 of
     * entriesPassLevelPattern.
     */
    private void updatePassLevelPrefs() {
        int unlockType = Integer.parseInt(settingsStore.getString("unlockType", "0"));
        if (unlockType == 2) {
            passwordGroup.removePreference(classicLevelPref);
            passwordGroup.removePreference(patternLevelPref);
            return;
        }
        int classicLevelIndex = Integer.parseInt(settingsStore.getString("passLevelClassic", "0"));
        int patternLevelIndex = Integer.parseInt(settingsStore.getString("passLevelPattern", "0"));

        String[] arrClassicLevel = Objects.requireNonNull(getActivity())
                .getResources().getStringArray(R.array.entriesPassLevelClassic);

        String[] arrPatternLevel = Objects.requireNonNull(getActivity())
                .getResources().getStringArray(R.array.entriesPassLevelPattern);

        if (unlockType == 0) {
            passwordGroup.removePreference(classicLevelPref);
            passwordGroup.addPreference(patternLevelPref);
        } else {
            passwordGroup.removePreference(patternLevelPref);
            passwordGroup.addPreference(classicLevelPref);
        }
        // Both stored indexes must be in range of their entry arrays, or the array lookup throws.
        classicLevelPref.setSummary(arrClassicLevel[classicLevelIndex]);
        patternLevelPref.setSummary(arrPatternLevel[patternLevelIndex]);
    }

    /**
     * Maps the relock value index 0 to 8 to its summary string. Any other index leaves the
     * existing summary as it is.
     */
    private void updateRelockSummary() {
        int index = Integer.parseInt(relockPref.getValue());
        if (index == 0) {
            relockPref.setSummary(getString(R.string.applock_relock_after_exit));
        } else if (index == 1) {
            relockPref.setSummary(getString(R.string.applock_relock_after_screen_off));
        } else if (index == 2) {
            relockPref.setSummary(getString(R.string.applock_relock_after_home_screen));
        } else if (index == 3) {
            relockPref.setSummary(getString(R.string.applock_relock_after_thirty_sec));
        } else if (index == 4) {
            relockPref.setSummary(getString(R.string.applock_relock_after_one_minute));
        } else if (index == 5) {
            relockPref.setSummary(getString(R.string.applock_relock_after_two_minute));
        } else if (index == 6) {
            relockPref.setSummary(getString(R.string.applock_relock_after_five));
        } else if (index == 7) {
            relockPref.setSummary(getString(R.string.applock_relock_after_ten));
        } else if (index == 8) {
            relockPref.setSummary(getString(R.string.applock_relock_after_thirty));
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The dividers are made transparent with zero height before calling super.
        ListView listView = getListView();
        // hide the list dividers
        listView.setDivider(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), android.R.color.transparent));
        listView.setDividerHeight(0);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets the two radios to match an unlock type: 0 checks pattern, 1 checks classic, and 2
     * clears both. Other values change nothing.
     */
    private void updateRadioChecks(int index) {
        if (index == 2) {
            patternRadioPref.setChecked(false);
            classicRadioPref.setChecked(false);
        } else if (index == 0) {
            patternRadioPref.setChecked(true);
            classicRadioPref.setChecked(false);
        } else if (index == 1) {
            patternRadioPref.setChecked(false);
            classicRadioPref.setChecked(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the screen as left, so the next onResume asks for an unlock unless a handled
        // activity result clears the flag first.
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activity results arrive before onResume, so the branches that clear wasPaused keep the
        // unlock screen from showing after this fragment's own flows.
        if (wasPaused) {
            LockLauncher.showUnlock(Objects.requireNonNull(getActivity()));
        }
    }

    /**
     * Asks the user to confirm setting up a new password before a level change. Cancel only
     * dismisses the dialog. OK passes the chosen value and target unlock type to
     * onPasswordTypeChosen.
     */
    private void showPasswordSetup(final Object newValue, final int target) {
        final CustomDialog customDialog = new CustomDialog(Objects.requireNonNull(getActivity()));
        customDialog.show();
        customDialog.setDialogTitle(getString(R.string.applock_setup_password));
        customDialog.setDialogMessage(getString(R.string.applock_request_setup_new_pass));
        customDialog.setCancelListener(view -> closeDialog(customDialog, view));
        customDialog.setOkListener(view -> onPasswordTypeChosen(customDialog, newValue, target, view));
    }

    private static void closeDialog(CustomDialog customDialog, View view) {
        customDialog.dismiss();
    }

    private void onPasswordTypeChosen(final CustomDialog customDialog, final Object newValue, final int target, final View view) {
        customDialog.dismiss();
        // The new level is parsed from the preference value, so for entry value "2"
        // pendingPassLevel becomes 2 until the result branch applies it.
        pendingPassLevel = Integer.parseInt(String.valueOf(newValue));
        // The target is passed straight on as the unlock type to start, with the pending level
        // attached. A target other than 0, 1 or 2 starts nothing.
        if (target == 1) {
            LockLauncher.startUnlockForResult(Objects.requireNonNull(getActivity()),
                    1, false, pendingPassLevel);
        } else if (target == 0) {
            LockLauncher.startUnlockForResult(Objects.requireNonNull(getActivity()),
                    0, false, pendingPassLevel);
        } else if (target == 2) {
            LockLauncher.startUnlockForResult(Objects.requireNonNull(getActivity()),
                    2, false, pendingPassLevel);
        }
        // The radios are reset to the stored type right away, because the type only changes once
        // the launched flow reports success.
        updateRadioChecks(Integer
                .parseInt(settingsStore.getString("unlockType", "0")));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ("radioPattern".equals(preference.getKey())) {
            // Choosing the pattern radio starts the flow only if pattern is not already the type.
            // Returning false keeps the radio unchanged until the result handler updates it.
            if (Integer.parseInt(settingsStore.getString("unlockType", "0")) != 0) {
                LockLauncher.startUnlockForResult(Objects.requireNonNull(getActivity()),
                        0, false, -1);
            }
            return false;
        } else if ("radioClassic".equals(preference.getKey())) {
            if (Integer.parseInt(settingsStore.getString("unlockType", "0")) != 1) {
                LockLauncher.startUnlockForResult(Objects.requireNonNull(getActivity()),
                        1, false, -1);
            }
            return false;
        } else if ("passLevelClassic".equals(preference.getKey())) {
            // A level change on the classic list goes through the setup dialog with target 1
            // instead of being saved straight away.
            showPasswordSetup(newValue, 1);
            return false;
        } else if ("passLevelPattern".equals(preference.getKey())) {
            showPasswordSetup(newValue, 0);
            return false;
        } else if ("relock".equals(preference.getKey())) {
            // The new value is used as an index, so the relock entry values must be the strings
            // "0" to "8" in order.
            relockPref.setValueIndex(Integer.parseInt(String.valueOf(newValue)));
            // Any relock change also turns on protection.
            settingsStore.putBoolean("enableProtect", true);
            String value = (String) newValue;
            // Values "0" to "2" correspond to relocking after exit, screen off or the home screen
            // by the summaries above, and only these call applyRelockChange. The timed options are
            // just stored.
            if (value.equals("0")
                    || value.equals("1")
                    || value.equals("2")) {
                ThemeUtils.applyRelockChange(Objects.requireNonNull(getActivity()));
            }
            updateRelockSummary();
            return false;
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if ("changePassword".equals(preference.getKey())) {
            // The create flow is started for whatever unlock type is stored now.
            LockLauncher.startCreateForResult(Objects.requireNonNull(getActivity()),
                    Integer.parseInt(settingsStore.getString("unlockType", "0")));
        } else if ("changeSecurityQuestion".equals(preference.getKey())) {
            String answer = AppLockStore.getInstance(Objects.requireNonNull(getActivity()).getApplicationContext())
                    .getStringValue("key_answer");
            Intent intent = new Intent(Objects.requireNonNull(getActivity()), ActivitySecurityQuestion.class);
            // A saved answer marks the security question screen as a change of an existing
            // question rather than a first setup.
            if (!TextUtils.isEmpty(answer)) {
                intent.putExtra("extras_change_security_question", true);
            }
            // Request 101 is handled in onActivityResult, where it only clears wasPaused.
            startActivityForResult(intent, 101);
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Success saves the returned password, sets the type to pattern, applies any pending
            // pattern level and shows only the pattern level list. The radios are synced whether
            // or not it succeeded.
            case 1000:
                wasPaused = false;
                if (resultCode == Activity.RESULT_OK) {
                    // The password extra is read only on RESULT_OK, and its char array is turned
                    // into a String before it is stored.
                    char[] chars = data
                            .getCharArrayExtra(ExtraKeys.EXTRA_PASSWORD);
                    String pass = new String(chars);
                    settingsStore.putString("keyPassword", pass);
                    wasPaused = false;
                    settingsStore.putString("unlockType",
                            String.valueOf(0));
                    ToastUtil.showToast(Objects.requireNonNull(getActivity()),
                                    getString(R.string.applock_change_success));
                    if (pendingPassLevel != -1) {
                        patternLevelPref.setValue(String.valueOf(pendingPassLevel));
                        pendingPassLevel = -1;
                    }
                    patternLevelPref.updateSummary(pendingPassLevel);
                    updatePassLevelPrefs();
                }
                updateRadioChecks(Integer
                        .parseInt(settingsStore.getString("unlockType", "0")));
                break;
            // Same as 1000 but for the classic type, and no password is read from the result here.
            case 1001:
                wasPaused = false;
                if (resultCode == Activity.RESULT_OK) {
                    settingsStore.putString("unlockType",
                            String.valueOf(1));
                    ToastUtil.showToast(Objects.requireNonNull(getActivity()),
                                    getString(R.string.applock_change_success));
                    if (pendingPassLevel != -1) {
                        classicLevelPref.setValue(String.valueOf(pendingPassLevel));
                        pendingPassLevel = -1;
                    }
                    classicLevelPref.updateSummary(pendingPassLevel);
                    updatePassLevelPrefs();
                }
                updateRadioChecks(Integer
                        .parseInt(settingsStore.getString("unlockType", "0")));
                break;
            // For 1002, 1003 and 1006 wasPaused is cleared only on success, so a cancelled flow
            // still leads to the unlock screen on resume.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    wasPaused = false;
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    wasPaused = false;
                }
                break;
            // Like 1000 but without level handling. The radios are only re-synced on failure, so
            // after success they keep their previous checks.
            case 1004:
                wasPaused = false;
                if (resultCode == Activity.RESULT_OK) {
                    char[] chars = data
                            .getCharArrayExtra(ExtraKeys.EXTRA_PASSWORD);
                    String pass = new String(chars);
                    settingsStore.putString("keyPassword", pass);
                    wasPaused = false;
                    settingsStore.putString("unlockType",
                            String.valueOf(0));
                    ToastUtil.showToast(Objects.requireNonNull(getActivity()),
                                    getString(R.string.applock_change_success));
                } else {
                    updateRadioChecks(Integer
                            .parseInt(settingsStore.getString("unlockType", "0")));
                }
                break;
            // Classic counterpart of 1004: success only stores type 1 and shows the toast, and
            // failure re-syncs the radios.
            case 1005:
                wasPaused = false;
                if (resultCode == Activity.RESULT_OK) {
                    settingsStore.putString("unlockType",
                            String.valueOf(1));
                    ToastUtil.showToast(Objects.requireNonNull(getActivity()),
                                    getString(R.string.applock_change_success));
                } else {
                    updateRadioChecks(Integer.parseInt(settingsStore
                            .getString("unlockType", "0")));
                }
                break;
            case 1006: {
                if (resultCode == Activity.RESULT_OK) {
                    wasPaused = false;
                }
                break;
            }
            case 101: {
                wasPaused = false;
                break;
            }
            // Success switches to type 2 but does not refresh the level lists or radios, unlike
            // 1008.
            case 1007: {
                wasPaused = false;
                if (resultCode == Activity.RESULT_OK) {
                    settingsStore.putString("unlockType",
                            String.valueOf(2));
                    ToastUtil.showToast(Objects.requireNonNull(getActivity()),
                                    getString(R.string.applock_change_success));
                }
                break;
            }
            case 1008: {
                wasPaused = false;
                if (resultCode == Activity.RESULT_OK) {
                    settingsStore.putString("unlockType",
                            String.valueOf(2));
                    ToastUtil.showToast(Objects.requireNonNull(getActivity()),
                                    getString(R.string.applock_change_success));
                }
                // Refreshing here removes both level lists once the type is 2 and clears both
                // radios.
                updatePassLevelPrefs();
                updateRadioChecks(Integer.parseInt(settingsStore
                        .getString("unlockType", "0")));
                break;
            }
            default:
                break;
        }
    }
}
