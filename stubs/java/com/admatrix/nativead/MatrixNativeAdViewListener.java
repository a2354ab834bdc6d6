// Stand-in for the AdMatrix ad SDK's image loader for native ad views (the app supplies it).
package com.admatrix.nativead;

import android.widget.ImageView;

public interface MatrixNativeAdViewListener {

    void loadIcon(String uri, ImageView imageView);

    void loadBanner(String uri, ImageView imageView);

    void loadAdChoice(String uri, ImageView imageView);
}
