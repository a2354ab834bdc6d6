package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import belviro.model.ModelTheme;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeManager {

    private static String keyLink = "link";
    private static String keyName = "name";
    private static String keyPackageName = "packagename";
    private static String keyPicture = "picture";
    private static String keyPremium = "premium";
    private static String keyType = "type";
    /**
     * Resolved once, when the class loads.
     */
    public static String appFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AppLocker" + File.separator + "new";
    public static File appFolder = new File(appFolderPath);

    private Context context;
    private PackageManager packageManager;
    public static ThemeManager instance;

    public ThemeManager(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
    }

    /**
     * Lazy singleton: only the first caller's context is kept, and later arguments are ignored.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    /**
     * A missing package is reported as false rather than thrown.
     */
    public boolean isPackageInstalled(String str) {
        try {
            this.packageManager.getPackageInfo(str, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 1 selects the classic (password) slot, and any other value the pattern slot. Storing ""
     * makes getTheme return the built-in default.
     */
    public void clearSelectedTheme(int i) {
        if (i == 1) {
            SettingsStore.getInstance(this.context).putString("key_theme_selected_new_classic", "");
        } else {
            SettingsStore.getInstance(this.context).putString("key_theme_selected_new_pattern", "");
        }
    }

    /**
     * Slot choice matches clearSelectedTheme: 1 is classic, anything else is pattern.
     */
    public ModelTheme getTheme(int i) {
        ModelTheme theme = new ModelTheme();
        String string;
        if (i == 1) {
            string = SettingsStore.getInstance(this.context).getString("key_theme_selected_new_classic", "");
        } else {
            string = SettingsStore.getInstance(this.context).getString("key_theme_selected_new_pattern", "");
        }
        // With no stored choice, a local theme from this app's own package is used. The pattern
        // default also sets type 0.
        if (TextUtils.isEmpty(string)) {
            theme.setPackageName(this.context.getPackageName());
            if (i == 1) {
                theme.setName("3. Dark");
                theme.setLocal(true);
            } else {
                theme.setName("2. Moon");
                theme.setLocal(true);
                theme.setType(0);
            }
        } else {
            try {
                // Stored JSON needs name, packageName, isLocal, isTransparent and isBlur. On a
                // missing key or bad JSON, fields set before the failure stay, and the rest keep
                // the model's defaults.
                JSONObject jSONObject = new JSONObject(string);
                theme.setName(jSONObject.getString("name"));
                theme.setPackageName(jSONObject.getString("packageName"));
                theme.setLocal(jSONObject.getBoolean("isLocal"));
                theme.setTransparent(jSONObject.getBoolean("isTransparent"));
                theme.setBlur(jSONObject.getBoolean("isBlur"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return theme;
    }
}
