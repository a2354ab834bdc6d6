// Stand-in for the maker's message centre SDK: the app's image loader for message pictures.
package unnamed;

import android.widget.ImageView;

public interface ImageCallback {

    void loadImage(ImageView imageView, String url);
}
