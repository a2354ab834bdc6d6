// Stand-in for RxConfig's remote config node. No config server can be reached here, so a node holds
// no remote values: every getter returns the default its caller passes (an encrypted string has no
// default and reads as empty).
package com.rxconfig.app;

public class RxConfigNode {

    RxConfigNode() {
    }

    public boolean getBool(String key, boolean defaultValue) {
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public String getEString(String key) {
        return "";
    }
}
