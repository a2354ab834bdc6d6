// Stand-in for the maker's update-check library: the latest release the update server names.
package net.appstacks.common.latestrelease;

public class LatestReleaseInfo {
    private final long versionCode;

    public LatestReleaseInfo(long versionCode) {
        this.versionCode = versionCode;
    }

    public long getVersionCode() {
        return versionCode;
    }
}
