/*
 * Provides the selected lock-screen theme for each unlock type. The selection is stored as a JSON
 * string in SettingsStore, under a classic key for type 1 and under a pattern key for any other
 * type. getTheme parses that string into a ModelTheme, or builds a built-in default when the
 * string is empty, and clearSelectedTheme blanks the string so the default returns. getInstance
 * creates one shared instance from the first context it receives.
 */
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
     * Later calls return the first instance and ignore their context argument.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    /**
     * A lookup that throws NameNotFoundException means the package is not installed.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            this.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void clearSelectedTheme(int unlockType) {
        if (unlockType == 1) {
            SettingsStore.getInstance(this.context).putString("key_theme_selected_new_classic", "");
        } else {
            SettingsStore.getInstance(this.context).putString("key_theme_selected_new_pattern", "");
        }
    }

    public ModelTheme getTheme(int unlockType) {
        ModelTheme theme = new ModelTheme();
        String themeJson;
        if (unlockType == 1) {
            themeJson = SettingsStore.getInstance(this.context).getString("key_theme_selected_new_classic", "");
        } else {
            themeJson = SettingsStore.getInstance(this.context).getString("key_theme_selected_new_pattern", "");
        }
        // Empty selection: the default theme uses this app's package and is local, "3. Dark" for
        // type 1 and "2. Moon" with type 0 otherwise.
        if (TextUtils.isEmpty(themeJson)) {
            theme.setPackageName(this.context.getPackageName());
            if (unlockType == 1) {
                theme.setName("3. Dark");
                theme.setLocal(true);
            } else {
                theme.setName("2. Moon");
                theme.setLocal(true);
                theme.setType(0);
            }
        } else {
            try {
                JSONObject json = new JSONObject(themeJson);
                theme.setName(json.getString("name"));
                theme.setPackageName(json.getString("packageName"));
                theme.setLocal(json.getBoolean("isLocal"));
                theme.setTransparent(json.getBoolean("isTransparent"));
                theme.setBlur(json.getBoolean("isBlur"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return theme;
    }
}
