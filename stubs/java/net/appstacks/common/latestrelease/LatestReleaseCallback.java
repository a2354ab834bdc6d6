// Stand-in for the maker's update-check library: the result of a latest-release fetch.
package net.appstacks.common.latestrelease;

public interface LatestReleaseCallback {

    void onFetching();

    void onFetchSuccess(LatestReleaseInfo info);

    void onFetchFailure(Throwable e);
}
