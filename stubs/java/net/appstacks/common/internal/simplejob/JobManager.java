/*
 * Stand-in for the maker's common library job runner (net.appstacks.common.internal.simplejob, not
 * served by any registry). Each schedule() pass goes through the jobs in the priority order (names,
 * comma separated; unnamed jobs last) and runs the ones that are due. With strategy 1 only the first
 * job that runs (does not cancel) goes ahead and the rest are skipped; with any other strategy every
 * due job runs. Each job is reported to the listener as executed or skipped, then the pass as done.
 */
package net.appstacks.common.internal.simplejob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JobManager {

    public static final int STRATEGY_ONE_PER_PASS = 1;

    private final List<Job> jobs = new ArrayList<>();
    private List<String> priority = new ArrayList<>();
    private StateListenerImpl listener = new StateListenerImpl();
    private int strategy;

    public static JobManager create() {
        return new JobManager();
    }

    public JobManager priority(String names) {
        priority = Arrays.asList(names.replace(" ", "").split(","));
        return this;
    }

    public JobManager listener(StateListenerImpl listener) {
        this.listener = listener;
        return this;
    }

    public JobManager add(Job job) {
        jobs.add(job);
        return this;
    }

    public JobManager strategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public void schedule() {
        List<Job> ordered = new ArrayList<>(jobs);
        Collections.sort(ordered, new Comparator<Job>() {
            @Override
            public int compare(Job a, Job b) {
                return rank(a) - rank(b);
            }
        });
        boolean ran = false;
        for (Job job : ordered) {
            if ((ran && strategy == STRATEGY_ONE_PER_PASS) || !job.isDue()) {
                job.skip();
                listener.onJobSkip(job);
                continue;
            }
            job.cancelled = false;
            listener.onJobExecute(job);
            job.task();
            ran = ran || !job.cancelled;
        }
        listener.onDone();
    }

    private int rank(Job job) {
        int index = priority.indexOf(job.name);
        return index < 0 ? priority.size() : index;
    }
}
