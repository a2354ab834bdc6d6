/*
 * Declares the drawer header layout holder; its resolve hook does nothing.
 */
package unnamed;

import com.belviro.security.cleanmaster.R;

@Layout(value = R.layout.drawer_header)
@Holder
public class DrawerHeaderHolder {

    @OnResolved
    private void onResolved() {

    }
}
