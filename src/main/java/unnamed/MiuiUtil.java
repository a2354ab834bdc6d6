/*
 * Reports MIUI when build.prop holds any of three ro.miui keys; when build.prop cannot be read, it
 * answers false.
 */
package unnamed;

import java.io.IOException;

public class MiuiUtil {

    public static boolean isMiui() {
        boolean miui = false;
        try {
            BuildProp buildProp = BuildProp.open();
            if (buildProp.getProperty("ro.miui.ui.version.code", null) == null && buildProp.getProperty("ro.miui.ui.version.name", null) == null && buildProp.getProperty("ro.miui.internal.storage", null) == null) {
                return miui;
            }
            miui = true;
            return miui;
        } catch (IOException e) {
            return miui;
        }
    }
}
