/*
 * Routes the ad library's icon, banner and ad-choices image requests through one Picasso loader.
 * That loader skips empty URLs and missing views.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.admatrix.nativead.MatrixNativeAdViewListener;
import com.squareup.picasso.Picasso;

/**
 * Loads the images of a native ad view (icon, banner, ad-choices mark) from their URLs.
 */
public class NativeAdViewBinder implements MatrixNativeAdViewListener {

    public NativeAdViewBinder(Context context) {
    }

    @Override
    public void loadIcon(String uri, ImageView imageView) {
        load(uri, imageView);
    }

    @Override
    public void loadBanner(String uri, ImageView imageView) {
        load(uri, imageView);
    }

    @Override
    public void loadAdChoice(String uri, ImageView imageView) {
        load(uri, imageView);
    }

    /**
     * All three image kinds share this loader, so any change to empty-URL handling applies to each
     * of them.
     */
    private void load(String uri, ImageView imageView) {
        // Picasso rejects an empty path; the view then keeps what it shows.
        if (TextUtils.isEmpty(uri) || imageView == null) {
            return;
        }
        // Loading is asynchronous, and the image appears once Picasso has fetched it.
        Picasso.get().load(uri).into(imageView);
    }
}
