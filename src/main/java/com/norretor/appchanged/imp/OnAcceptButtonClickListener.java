/*
 * One-method callback that receives the dialog activity, so the handler can act on it.
 */
package com.norretor.appchanged.imp;

import android.app.Activity;

/**
 * The accept button of an app-change dialog; the activity is the dialog.
 */
public interface OnAcceptButtonClickListener {

    void onClicked(Activity activity);
}
