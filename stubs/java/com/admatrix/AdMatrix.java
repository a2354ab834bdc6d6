// Stand-in for the AdMatrix ad SDK's entry point. No ad network can be reached here:
// every ad built with this stand-in fails to load (see MatrixAdBuilder.NO_AD).
package com.admatrix;

import android.content.Context;
import android.util.Log;

import com.admatrix.options.AdMatrixOptions;

public class AdMatrix {
    static final String TAG = "AdMatrix";

    public static void initialize(Context context, AdMatrixOptions options) {
        Log.i(TAG, "initialize: no ad network on this device, ads will not load");
    }
}
