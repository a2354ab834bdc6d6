/*
 * Stand-in for the maker's runtime-permission library (com.norretor.runtimepermission.landingpage):
 * how the landing page is shown, as a dialog over the caller or as a screen of its own.
 */
package com.norretor.runtimepermission.landingpage;

public enum LandingPageType {
    DIALOG,
    ACTIVITY
}
