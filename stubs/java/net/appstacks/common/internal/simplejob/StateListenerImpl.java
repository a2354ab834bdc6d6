/*
 * Stand-in for the maker's common library job runner (net.appstacks.common.internal.simplejob): told
 * which jobs a schedule pass runs and skips, and when the pass is over. The base logs them.
 */
package net.appstacks.common.internal.simplejob;

import net.appstacks.common.internal.logger.ASLogger;

public class StateListenerImpl {

    public void onJobExecute(Job job) {
        ASLogger.d("SimpleJob", "execute " + job.getName());
    }

    public void onJobSkip(Job job) {
        ASLogger.d("SimpleJob", "skip " + job.getName());
    }

    public void onDone() {
        ASLogger.d("SimpleJob", "done");
    }
}
