/*
 * Stand-in for the maker's common library job runner (net.appstacks.common.internal.simplejob, not
 * served by any registry): a named job that JobManager runs when it is due. In task() a job either
 * calls done() (it ran) or cancel() (it did nothing this time and stays due).
 */
package net.appstacks.common.internal.simplejob;

public abstract class Job {

    final String name;
    boolean cancelled;

    protected Job(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    abstract boolean isDue();

    public abstract void task();

    /** Called when a schedule pass does not run this job. */
    public abstract void skip();

    public void done() {
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
    }
}
