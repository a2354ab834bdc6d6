/*
 * Stand-in for the maker's splash-support library (net.appstacks.support.ui): what the splash shows
 * (icon, slogan, accept button) and which activity comes after it.
 */
package net.appstacks.support.ui;

public class ObSplashConfig {

    int appIcon;
    int appSlogan;
    TextConfig appSloganConfig;
    TextConfig buttonAcceptConfig;
    Class nextActivity;

    public ObSplashConfig setAppIcon(int appIcon) {
        this.appIcon = appIcon;
        return this;
    }

    /** The stand-in has one splash layout, so every style shows it. */
    public ObSplashConfig setSplashStyle(int splashStyle) {
        return this;
    }

    public ObSplashConfig setAppSlogan(int appSlogan) {
        this.appSlogan = appSlogan;
        return this;
    }

    public ObSplashConfig setAppSloganConfig(TextConfig appSloganConfig) {
        this.appSloganConfig = appSloganConfig;
        return this;
    }

    public ObSplashConfig setButtonAcceptConfig(TextConfig buttonAcceptConfig) {
        this.buttonAcceptConfig = buttonAcceptConfig;
        return this;
    }

    public ObSplashConfig setNextActivity(Class nextActivity) {
        this.nextActivity = nextActivity;
        return this;
    }
}
