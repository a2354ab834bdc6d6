/*
 * Stand-in for the maker's running-app entry (com.norretor.commons): one app found running.
 */
package com.norretor.commons.task;

public class AppInfo {
    public String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
