/*
 * Holds one theme's settings as plain fields filled by setters. Some getters go by other names
 * than their fields: getThemeName reads name, isCustom reads local and isWallpaper reads
 * transparent. getBasePath derives the download folder from ThemeManager.
 */
package belviro.model;

import java.io.File;

import unnamed.ThemeManager;

/**
 * A lock-screen theme. A local theme is one of this app's own; any other is read from the
 * installed package named by packageName.
 */
public class ModelTheme {
    private String name;
    private String packageName;
    private boolean local;
    private int type;
    private boolean transparent;
    private boolean blur;

    public void setName(String name) {
        this.name = name;
    }

    public String getThemeName() {
        return name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * Returns the value given to setLocal, so a local theme reports itself as custom.
     */
    public boolean isCustom() {
        return local;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    /**
     * A transparent theme shows the wallpaper behind the lock screen.
     */
    public boolean isWallpaper() {
        return transparent;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    /**
     * ThemeManager reads no premium flag, so no theme is premium.
     */
    public boolean isPremium() {
        return false;
    }

    /**
     * The folder downloaded themes are kept in.
     */
    public String getBasePath() {
        // The path ends with the separator, so a theme's file name can be appended directly.
        return ThemeManager.appFolderPath + File.separator;
    }
}
