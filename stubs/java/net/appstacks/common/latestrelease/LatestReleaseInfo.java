// Stand-in for the maker's update-check library: the latest release the update server names.
// No server answers here, so no fetch ever hands one to its callback.
package net.appstacks.common.latestrelease;

public class LatestReleaseInfo {
    private long versionCode;

    public long getVersionCode() {
        return versionCode;
    }
}
