package unnamed;

import java.io.IOException;

public class MiuiUtil {

    /**
     * True if any one of the three properties exists. If build.prop cannot be read, this is false.
     */
    public static boolean isMiui() {
        boolean z = false;
        try {
            BuildProp open = BuildProp.open();
            if (open.getProperty("ro.miui.ui.version.code", null) == null && open.getProperty("ro.miui.ui.version.name", null) == null && open.getProperty("ro.miui.internal.storage", null) == null) {
                return z;
            }
            z = true;
            return z;
        } catch (IOException e) {
            return z;
        }
    }
}
