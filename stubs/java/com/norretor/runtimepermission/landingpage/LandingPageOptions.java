/*
 * Stand-in for the maker's runtime-permission library (com.norretor.runtimepermission.landingpage):
 * how the landing page is shown and whether a touch outside its dialog cancels it.
 */
package com.norretor.runtimepermission.landingpage;

public class LandingPageOptions {

    private LandingPageType landingPageType = LandingPageType.DIALOG;
    private boolean allowCancelOnTouchOutside = true;

    public LandingPageOptions setLandingPageType(LandingPageType landingPageType) {
        this.landingPageType = landingPageType;
        return this;
    }

    public LandingPageOptions setAllowCancelOnTouchOutside(boolean allowCancelOnTouchOutside) {
        this.allowCancelOnTouchOutside = allowCancelOnTouchOutside;
        return this;
    }

    public LandingPageType getLandingPageType() {
        return landingPageType;
    }

    public boolean isAllowCancelOnTouchOutside() {
        return allowCancelOnTouchOutside;
    }
}
