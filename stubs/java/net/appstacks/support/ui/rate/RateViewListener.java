/*
 * Stand-in for the maker's rate-dialog library (net.appstacks.support.ui.rate, not served by any
 * registry): told which button of the rate dialog was tapped. The dialog itself opens the store and
 * closes, so the base does nothing more.
 */
package net.appstacks.support.ui.rate;

public class RateViewListener {

    public void onPositiveClick() {
    }

    public void onNegativeClick() {
    }
}
