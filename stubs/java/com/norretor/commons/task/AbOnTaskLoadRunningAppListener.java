/*
 * Stand-in for the maker's running-app listener (com.norretor.commons). Both calls arrive on the
 * main thread: one per app as it is found, then the whole list.
 */
package com.norretor.commons.task;

import java.util.List;

public abstract class AbOnTaskLoadRunningAppListener {

    public void onTaskLoading(AppInfo appInfo, int index) {
    }

    public abstract void onTaskLoaded(List<AppInfo> list);
}
