/*
 * Binds the drawer divider layout and, once resolved, hides its title only when state holds 5.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;

@Layout(value = R.layout.drawer_divider)
@Holder
public class DrawerDividerHolder {

    @BindView(value = playup.notification.R.id.tv_title)
    private TextView titleView;

    @State
    private int state = 1;

    @OnResolved
    private void onResolved() {
        // The default state of 1 keeps the title visible.
        if (state == 5) {
            titleView.setVisibility(View.GONE);
        }
    }
}
