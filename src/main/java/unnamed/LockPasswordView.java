/*
 * Numeric keypad lock screen that either checks an entered PIN to unlock or, in setup mode, takes
 * a new PIN twice and returns its MD5 hash. initViews builds the keypad from the attached layout,
 * gathers the ten keys and labels into lists and picks the mode from the launch intent's extras.
 * Each key press in onClick appends a digit to enteredPassword and writes the whole string into
 * the disabled passwordField. The TextWatcher callback onTextChanged then does all checking once
 * the length reaches passwordLength. Both modes share the buffer, the field, the warning label and
 * the failedAttempts counter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belviro.model.ModelTheme;

import applock.service.LockServices;

import com.belviro.security.cleanmaster.R;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LockPasswordView extends BaseLockView implements TextWatcher, View.OnClickListener {
    /**
     * Intent extra key: when the activity's launch intent carries it, a confirmed new PIN is
     * returned in the result but not written to the "keyPassword" setting.
     */
    public static String extraMultiPass = "extra_multi_pass";
    private View digitButton3;
    private TextView digitLabel1;
    private TextView digitLabel2;
    private TextView digitLabel3;
    private TextView digitLabel4;
    private TextView digitLabel5;
    private TextView digitLabel6;
    private TextView digitLabel7;
    private TextView digitLabel8;
    private TextView digitLabel9;
    private TextView warningLabel;
    private View digitButton8;
    private View digitButton6;
    private View digitButton7;
    private View divider;
    private View digitButton2;
    private TextView digitLabel0;
    private String themeTag;
    private View digitButton5;
    /**
     * Number of digits that triggers a check: 4, 5 or 6, as given by lengthForMode.
     */
    public int passwordLength;
    private ImageView deleteButton;
    private View digitButton4;
    private EditText passwordField;
    private View digitButton0;
    private View digitButton1;
    private View digitButton9;
    /**
     * Keys and labels are indexed by digit 0 to 9 in layout order, and every initViews call
     * rebuilds them from scratch.
     */
    private ArrayList<View> digitButtons = new ArrayList<>();
    /**
     * True once the first setup entry has been accepted, so the next full-length entry is treated
     * as the confirmation.
     */
    private boolean awaitingConfirm = false;
    /**
     * Set when the intent has "create_password"; it switches onTextChanged from verifying a PIN to
     * setting a new one.
     */
    private boolean setupMode = false;
    /**
     * Letter labels tvChar0 to tvChar9; only applyTheme touches them, to recolor them.
     */
    private ArrayList<TextView> charLabels = new ArrayList<>();
    private ArrayList<TextView> digitLabels = new ArrayList<>();
    private View themeView = null;
    /**
     * Typed digits, kept equal to the text of passwordField so that onTextChanged sees the same
     * string.
     */
    private String enteredPassword = "";
    /**
     * First setup entry, compared with the retyped one.
     */
    private String firstEntry = "";

    /**
     * initViews reads fields held by BaseLockView, so it can only run after the base constructor.
     */
    public LockPasswordView(Context context, Activity activity, ModelTheme theme, Intent intent, int mode) {
        super(context, activity, theme, intent, mode);
        initViews();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Drops any half-typed PIN before the views are rebuilt. Clearing the field fires
        // onTextChanged with count 0, which matches no branch.
        super.onConfigurationChanged(newConfig);
        if (passwordField != null) {
            this.passwordField.setText("");
        }
        this.enteredPassword = "";
        this.initViews();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void initViews() {
        super.initViews();
        // initViews runs again on every configuration change. Without clearing, the keys would be
        // added a second time and list indices would no longer match digits.
        this.digitButtons.clear();
        this.digitLabels.clear();
        this.charLabels.clear();
        // A value of -1 means no level is set yet, so the stored "passLevelClassic" string is
        // parsed. The default "0" gives 4 digits; a non-numeric value would throw
        // NumberFormatException.
        if (passLevel == -1) {
            String lengthSetting = SettingsStore.getInstance(getContext()).getString("passLevelClassic", "0");
            this.passLevel = Integer.parseInt(lengthSetting);
        }
        this.passwordLength = this.lengthForMode(this.passLevel);
        // Custom themes are tagged by package plus name and built-in ones by name alone;
        // inflateThemeLayout compares against this tag.
        if (modelTheme.isCustom()) {
            this.themeTag = modelTheme.getPackageName() + modelTheme.getThemeName();
        } else {
            this.themeTag = modelTheme.getThemeName();
        }
        this.inflateThemeLayout();
        // Every lookup below expects the keypad ids to exist in the layout attached at this point.
        this.deleteButton = this.findViewById(R.id.ivDelete);
        this.deleteButton.setOnClickListener(this);
        this.divider = this.findViewById(R.id.divider);
        this.passwordField = this.findViewById(R.id.etextPass);
        if (ThemeUtils.isClassicTheme()) {
            this.passwordField.setLetterSpacing(0.2F);
        }

        // The field only displays the PIN. Disabled, it cannot take typing, so its text changes
        // only through onClick.
        this.passwordField.setEnabled(false);
        this.passwordField.addTextChangedListener(this);
        this.warningLabel = this.findViewById(R.id.textWarning);
        this.appIconView = this.findViewById(R.id.imageApp);
        this.digitButton0 = this.findViewById(R.id.button0);
        this.digitButton1 = this.findViewById(R.id.button1);
        this.digitButton2 = this.findViewById(R.id.button2);
        this.digitButton3 = this.findViewById(R.id.button3);
        this.digitButton4 = this.findViewById(R.id.button4);
        this.digitButton5 = this.findViewById(R.id.button5);
        this.digitButton6 = this.findViewById(R.id.button6);
        this.digitButton7 = this.findViewById(R.id.button7);
        this.digitButton8 = this.findViewById(R.id.button8);
        this.digitButton9 = this.findViewById(R.id.button9);
        this.digitLabel0 = this.findViewById(R.id.tv0);
        this.digitLabel1 = this.findViewById(R.id.tv1);
        this.digitLabel2 = this.findViewById(R.id.tv2);
        this.digitLabel3 = this.findViewById(R.id.tv3);
        this.digitLabel4 = this.findViewById(R.id.tv4);
        this.digitLabel5 = this.findViewById(R.id.tv5);
        this.digitLabel6 = this.findViewById(R.id.tv6);
        this.digitLabel7 = this.findViewById(R.id.tv7);
        this.digitLabel8 = this.findViewById(R.id.tv8);
        this.digitLabel9 = this.findViewById(R.id.tv9);
        this.digitButtons.add(this.digitButton0);
        this.digitButtons.add(this.digitButton1);
        this.digitButtons.add(this.digitButton2);
        this.digitButtons.add(this.digitButton3);
        this.digitButtons.add(this.digitButton4);
        this.digitButtons.add(this.digitButton5);
        this.digitButtons.add(this.digitButton6);
        this.digitButtons.add(this.digitButton7);
        this.digitButtons.add(this.digitButton8);
        this.digitButtons.add(this.digitButton9);
        this.digitLabels.add(this.digitLabel0);
        this.digitLabels.add(this.digitLabel1);
        this.digitLabels.add(this.digitLabel2);
        this.digitLabels.add(this.digitLabel3);
        this.digitLabels.add(this.digitLabel4);
        this.digitLabels.add(this.digitLabel5);
        this.digitLabels.add(this.digitLabel6);
        this.digitLabels.add(this.digitLabel7);
        this.digitLabels.add(this.digitLabel8);
        this.digitLabels.add(this.digitLabel9);
        this.charLabels.add(this.findViewById(R.id.tvChar0));
        this.charLabels.add(this.findViewById(R.id.tvChar1));
        this.charLabels.add(this.findViewById(R.id.tvChar2));
        this.charLabels.add(this.findViewById(R.id.tvChar3));
        this.charLabels.add(this.findViewById(R.id.tvChar4));
        this.charLabels.add(this.findViewById(R.id.tvChar5));
        this.charLabels.add(this.findViewById(R.id.tvChar6));
        this.charLabels.add(this.findViewById(R.id.tvChar7));
        this.charLabels.add(this.findViewById(R.id.tvChar8));
        this.charLabels.add(this.findViewById(R.id.tvChar9));

        int i;
        // The delete button is wired above; here each digit key gets the same onClick handler.
        for(i = 0; i < this.digitButtons.size(); ++i) {
            this.digitButtons.get(i).setOnClickListener(this);
        }

        if (!modelTheme.isCustom()) {
            this.applyTheme();
        }

        // With no extras, neither mode is chosen: setupMode keeps its current value and the
        // warning label keeps its layout text.
        if (this.intent.getExtras() != null) {
            if (this.intent.hasExtra("create_password")) {
                this.setupMode = true;
                this.warningLabel.setText(this.getContext().getString(R.string.applock_setup_password));
            } else if (this.intent.hasExtra("extra_password")) {
                this.warningLabel.setText(this.getContext().getString(R.string.applock_enter_password));
                // Shuffling changes only the label text. onClick reads the text of the pressed
                // key's label, so the appended digit is always the one shown: if label 3 shows
                // "7", pressing button3 appends "7". Label 9 keeps its layout text.
                if (SettingsStore.getInstance(this.getContext()).getBoolean("randomKey", false)) {
                    // Shuffle the digits 0-8 over the first nine keys
                    List<Integer> arrValue = new ArrayList<>();

                    for(i = 0; i < 9; ++i) {
                        arrValue.add(i);
                    }

                    Collections.shuffle(arrValue);

                    for(i = 0; i < arrValue.size(); ++i) {
                        this.digitLabels.get(i).setText(arrValue.get(i).toString());
                    }
                }
            }
        }

        if (!ThemeUtils.isClassicTheme()) {
           this.deleteButton.setBackgroundColor(ContextCompat.getColor(this.getContext(), android.R.color.transparent));
        }

        this.finishInit();
        this.refreshState();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. When the "vibrate" setting is on, the flags make the key
        // vibrate even if system or view haptic feedback is off.
        super.onClick(v);

        if (SettingsStore.getInstance(this.getContext()).getBoolean("vibrate", false)) {
           v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }

        switch(v.getId()) {
        // Delete removes the last digit and does nothing on an empty buffer. Each digit case
        // appends the trimmed text of its label, writes the whole buffer back and puts the cursor
        // at the end. That setText call is what drives onTextChanged.
        case R.id.ivDelete:
            if (this.enteredPassword.length() > 0) {
                this.enteredPassword = this.enteredPassword.substring(0, this.enteredPassword.length() - 1);
                this.passwordField.setText(this.enteredPassword);
                this.passwordField.setSelection(this.enteredPassword.length());
            }
            break;
        case R.id.button0: {
            this.enteredPassword += this.digitLabel0.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        case R.id.button1: {
            this.enteredPassword += this.digitLabel1.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        case R.id.button2: {
            this.enteredPassword += this.digitLabel2.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        case R.id.button3: {
            this.enteredPassword += this.digitLabel3.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        case R.id.button4: {
            this.enteredPassword += this.digitLabel4.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        case R.id.button5: {
            this.enteredPassword += this.digitLabel5.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        case R.id.button6: {
            this.enteredPassword += this.digitLabel6.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        case R.id.button7: {
            this.enteredPassword += this.digitLabel7.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        case R.id.button8: {
            this.enteredPassword += this.digitLabel8.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        case R.id.button9: {
            this.enteredPassword += this.digitLabel9.getText().toString().trim();
            this.passwordField.setText(this.enteredPassword);
            this.passwordField.setSelection(this.enteredPassword.length());
            break;
        }
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyTheme() {
        // Resolves colors and drawables by resource name in the installed theme package;
        // getIdentifier returns 0 for a missing name. Any exception, for example the package not
        // being installed, is logged and the selected theme is cleared with clearSelectedTheme(1).
        String pkgName = modelTheme.getPackageName();

        try {
            themeResources = this.getContext().getPackageManager().getResourcesForApplication(pkgName);
            int idBackground = themeResources.getIdentifier("bg_button", "drawable", pkgName);
            int idBack = themeResources.getIdentifier("ic_backspace", "drawable", pkgName);
            themeResources.getIdentifier("background", "drawable", pkgName);
            int idWarning = themeResources.getIdentifier("tv_warning_color", "color", pkgName);
            int idTvButon = themeResources.getIdentifier("tv_button_color", "color", pkgName);
            int idDivider = themeResources.getIdentifier("divider_color", "color", pkgName);
            themeResources.getIdentifier("statusbar_color", "color", pkgName);
           this.divider.setBackgroundColor(ContextCompat.getColor(this.getContext(), idDivider));
            int i;

            for(i = 0; i < this.digitButtons.size(); ++i) {
                this.digitButtons.get(i).setBackground(ContextCompat.getDrawable(this.getContext(), idBackground));
            }

            for(i = 0; i < this.digitLabels.size(); ++i) {
                this.digitLabels.get(i).setTextColor(ContextCompat.getColor(this.getContext(), idTvButon));
            }

            // Inner try: failures for the optional icon, letter and dot colors are swallowed, so
            // the delete icon and warning color below are still applied.
            try {
                this.iconColorRes = themeResources.getIdentifier("icon_color", "color", pkgName);
                int idCharColor = themeResources.getIdentifier("tv_button_char_color", "color", pkgName);
                int color = themeResources.getIdentifier("dot_color", "color", pkgName);
                // An id of 0 means the theme defines no letter color, so the letter labels keep
                // their current color.
                if (idCharColor != 0) {
                    int j;
                    for(j = 0; j < this.charLabels.size(); ++j) {
                        this.charLabels.get(j).setTextColor(ContextCompat.getColor(this.getContext(), idCharColor));
                    }

                }

               this.passwordField.setTextColor(ContextCompat.getColor(this.getContext(), color));
            } catch (Exception ignored) {
            }

           this.deleteButton.setImageDrawable(ContextCompat.getDrawable(this.getContext(), idBack));
            if (!ThemeUtils.isClassicTheme()) {
               this.deleteButton.setBackground(ContextCompat.getDrawable(this.getContext(), idBackground));
            }

           this.warningLabel.setTextColor(ContextCompat.getColor(this.getContext(), idWarning));
            // The status bar can only be colored when there is a hosting activity.
            if (this.activity != null) {
				ThemeUtils.setStatusBarColor(this.activity, ContextCompat.getColor(this.getContext(), R.color.colorAppDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeManager.getInstance(this.getContext()).clearSelectedTheme(1);
        }

    }

    @SuppressLint({"ServiceCast", "InflateParams"})
    public void inflateThemeLayout() {
        // With no activity, the dark classic layout is always inflated and added. With an
        // activity, it is inflated only when themeTag equals the app package name followed by "3.
        // Dark"; for any other tag nothing is added here.
        if (this.activity == null) {
           this.themeView = layoutInflater.inflate(R.layout.activity_classic_default_dark, null);
            if (this.activity != null) {
				ThemeUtils.setStatusBarColorRes(this.activity, R.color.colorAppDark);
            }
           this.addView(this.themeView);
        } else {
            // Built-in dark theme is tagged with the app's own package name
            if (TextUtils.equals(this.themeTag, this.activity.getPackageName() + "3. Dark")) {
                try {
                    this.themeView = layoutInflater.inflate(R.layout.activity_classic_default_dark, null);
                    if (this.activity != null) {
					   ThemeUtils.setStatusBarColorRes(this.activity, R.color.colorAppDark);
                       this.addView(this.themeView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // count is the length of the new text. Every change comes from setText with the full
        // buffer, which replaces all the old text, so count equals the entered length. For
        // example, with passwordLength 4 the fourth key press gives count 4 and triggers a check,
        // while the clearing setText("") calls back with count 0 and does nothing.
        if (this.setupMode) {
            if (count == this.passwordLength) {
                String passwordHash;
                // Second entry: it is compared with firstEntry. On a mismatch awaitingConfirm
                // stays true, so the user retypes only the confirmation, not the first PIN.
                if (this.awaitingConfirm) {
                    if (charSequence.toString().equals(this.firstEntry)) {
                        // The hash is computed from enteredPassword, which equals charSequence
                        // here because the field was set from it.
                        passwordHash = Md5Util.md5(this.enteredPassword);
                        Intent launchIntent = this.activity.getIntent();
                        if (launchIntent != null) {
                            // Without extraMultiPass, the hash replaces the saved unlock PIN.
                            // Either way it is sent back under "extra_password" and the activity
                            // closes.
                            if (!launchIntent.hasExtra(extraMultiPass)) {
							    SettingsStore.getInstance(this.getContext()).putString("keyPassword", passwordHash);
                            }
                        }

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("extra_password", passwordHash);
                        this.activity.setResult(Activity.RESULT_OK, resultIntent);
                        this.activity.finish();
                        this.awaitingConfirm = false;
                        this.setupMode = false;
                    } else {
                        ++failedAttempts;
                        this.passwordField.setText("");
                        this.enteredPassword = "";
                        this.warningLabel.setText(this.getContext().getString(R.string.applock_wrong_pass));
                        this.warningLabel.setAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.push_up_out));
                    }
                } else {
                    // First entry: it is kept as firstEntry and the field is cleared so the same
                    // PIN can be typed again.
                    this.firstEntry = this.enteredPassword;
                    this.warningLabel.setText(this.getContext().getString(R.string.applock_re_type_password));
                    this.warningLabel.setAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.push_up_out));
                    this.enteredPassword = "";
                    this.passwordField.setText("");
                    this.awaitingConfirm = true;
                }
            } else if (count > this.passwordLength) {
                this.passwordField.setText("");
                this.enteredPassword = "";
                this.warningLabel.setText(this.getContext().getString(R.string.applock_wrong_pass));
                this.warningLabel.setAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.push_up_out));
            }
        } else if (count == this.passwordLength) {
            // Unlock mode accepts the entry on any of three checks. The first is when its MD5
            // equals the stored "keyPassword" hash; a missing stored value is null and never
            // equals. The second is when matchesHashedPin accepts secondaryPassword against that
            // MD5. The third is when "timePin" is enabled and the raw entry equals the current
            // time PIN.
            String assignedPass = SettingsStore.getInstance(this.getContext()).getString("keyPassword", null);
            String passwordHash = Md5Util.md5(charSequence.toString());
			boolean ok = false;
            if (!passwordHash.equals(assignedPass) && !matchesHashedPin(secondaryPassword, passwordHash)) {
                if (SettingsStore.getInstance(this.getContext()).getBoolean("timePin", false) && this.isTimePin(charSequence.toString())) {
                    ok = true;
                }
            } else {
                ok = true;
            }

            // Success closes the lock activity with RESULT_OK or, when the view has no activity,
            // stops the lock service. The failure counter then restarts at zero.
            if (ok) {
                if (this.activity != null) {
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();
                } else {
                    LockServices.stopLockService(this.getContext());
                }

                this.onUnlockSuccess();
                failedAttempts = 0;
            } else {
                this.appIconView.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.shaking));
                this.warningLabel.setAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.shaking));
                ++failedAttempts;
                this.passwordField.setText("");
                this.enteredPassword = "";
                this.warningLabel.setText(this.getContext().getString(R.string.applock_wrong_pass));
            }
        } else if (count > this.passwordLength) {
            ++failedAttempts;
            this.passwordField.setText("");
            this.enteredPassword = "";
            this.warningLabel.setText(this.getContext().getString(R.string.applock_wrong_pass));
            this.warningLabel.setAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.push_up_out));
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Hashes rawPin with passwordHasher and compares the result with storedValue. A null or empty
     * hash never matches.
     */
    private boolean matchesHashedPin(String rawPin, String storedValue) {
        String hashed = passwordHasher.hash(rawPin);
        return !TextUtils.isEmpty(hashed) && hashed.equals(storedValue);
    }

    // Type 1 matches the current time as HHmm, type 2 matches it reversed
    private boolean isTimePin(String entered) {
        // Any other type value, such as 0 or 3, never matches.
        int type = SettingsStore.getInstance(this.getContext()).getInt("timePinType", 1);
        if (type == 1) {
            return entered.equals(this.getCurrentTimeNomal());
        } else if (type == 2) {
            return entered.equals(this.getCurrentTimeReverse());
        }
        return false;
    }

    @SuppressLint({"NewApi"})
    private String getCurrentTimeNomal() {
        // Reads the local hour and minute through java.sql.Time and builds an HHmm string. In
        // 12-hour mode, hours 13 to 23 lose 12, hour 0 becomes 12 and 12 stays 12. So 14:05 gives
        // "0205" in 12-hour mode and "1405" in 24-hour mode, and 00:07 gives "1207".
        long timeNow = System.currentTimeMillis();
        String hour = String.valueOf((new Time(timeNow)).getHours());
        String minute = String.valueOf((new Time(timeNow)).getMinutes());
        if (!DateFormat.is24HourFormat(this.getContext())) {
            if (Integer.parseInt(hour) > 12) {
                hour = String.valueOf(Integer.parseInt(hour) - 12);
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
            } else if (Integer.parseInt(hour) == 0) {
                hour = "12";
            }
        }

        // Pads single-digit hours, in 24-hour mode and for hours 1 to 9 in 12-hour mode; 9 becomes
        // "09".
        if (hour.length() == 1) {
            hour = "0" + hour;
        }

        if (minute.length() == 1) {
            minute = "0" + minute;
        }

        return hour + minute;
    }

    /**
     * Character reversal of the HHmm string: "1405" becomes "5041".
     */
    private String getCurrentTimeReverse() {
        String timeNow = this.getCurrentTimeNomal();
        StringBuilder sb = new StringBuilder(timeNow);
        sb.reverse();
        return sb.toString();
    }

    // Password level 0, 1 and anything else map to 4, 5 and 6 digits
    private int lengthForMode(int mode) {
        if (mode == 0) {
            return 4;
        } else {
            return mode == 1 ? 5 : 6;
        }
    }
}
