// Stand-in for the maker's message centre SDK: the app fills the centre's ad container.
package unnamed;

import android.view.ViewGroup;

public interface AdContainerCallback {

    void loadAd(ViewGroup container);
}
