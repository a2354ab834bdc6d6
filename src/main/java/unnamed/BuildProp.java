/*
 * Reads the system build.prop from the root directory into a Properties table when an instance is
 * made, then answers key lookups from that table. Because the constructor reads the file, open()
 * throws IOException when it cannot be read.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {
    private final Properties properties = new Properties();

    private BuildProp() throws IOException {
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            this.properties.load(in);
        }
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public String getProperty(String key, String defaultValue) {
        return this.properties.getProperty(key, defaultValue);
    }

    public static BuildProp open() throws IOException {
        return new BuildProp();
    }
}
