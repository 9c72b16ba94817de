package com.valrinix.util;

import com.valrinix.util.logging.ProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs lists of tasks (Callables) in parallel and gives their results in the order of the tasks; holds the shared
 * background executor.
 */
public final class ListUtils2 {

    /**
     * A cached pool creates threads without bound and reuses idle ones. Daemon threads keep
     * pending background work from holding the JVM open.
     */
    private static final ExecutorService SHARED = Executors.newCachedThreadPool(new DaemonThreads("background"));

    private ListUtils2() {
    }

    /** The shared executor for background work. */
    public static ExecutorService getExecutor() {
        return SHARED;
    }

    /**
     * This and executor() are other names for getExecutor and return the same pool.
     */
    public static ExecutorService defaultExecutor() {
        return SHARED;
    }

    public static ExecutorService executor() {
        return SHARED;
    }

    /**
     * Runs the Callables on the shared executor and waits for all of them; reports the share done to the progress
     * listener, if any. A task's failure is thrown (unwrapped when unchecked); an interrupt as
     * WrappedInterruptedException.
     */
    public static List runAll(List tasks, ProgressListener progress) {
        try {
            return runOn(SHARED, tasks, progress);
        } catch (InterruptedException e) {
            // The interrupt becomes unchecked so callers need no throws clause.
            throw new WrappedInterruptedException(e);
        }
    }

    /** As runAll, but an interrupt is thrown as it is. */
    public static List invokeAll(List tasks, ProgressListener progress) throws InterruptedException {
        return runOn(SHARED, tasks, progress);
    }

    public static List computeAll(List tasks, ProgressListener progress) throws InterruptedException {
        return runOn(SHARED, tasks, progress);
    }

    /** Runs the Callables on a pool of its own of at most poolSize threads, which is shut down afterwards. */
    public static List runAll(int poolSize, List tasks, String title, ThreadFactory threads) {
        // newFixedThreadPool rejects a size of zero or less, so the size is at least 1.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, poolSize), threads);
        try {
            return runOn(pool, tasks, null);
        } catch (InterruptedException e) {
            throw new WrappedInterruptedException(e);
        } finally {
            // shutdown accepts no new tasks but lets submitted ones run on. It is also reached
            // when a task fails, without cancelling the others.
            pool.shutdown();
        }
    }

    private static List runOn(ExecutorService executor, List tasks, ProgressListener progress) throws InterruptedException {
        List futures = new ArrayList(tasks.size());
        for (Object task : tasks) {
            // All tasks are submitted before any wait, so they run in parallel. Each element must
            // be a Callable.
            futures.add(executor.submit((Callable) task));
        }
        if (progress != null) {
            progress.notifyProgressStarted();
        }
        List results = new ArrayList(tasks.size());
        try {
            for (int i = 0; i < futures.size(); i++) {
                try {
                    // The waits go in task order, so results follow the tasks even when later ones
                    // finish first. The first failure in that order ends the run.
                    results.add(((Future) futures.get(i)).get());
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    // Unchecked causes and Errors are rethrown as they are, so callers see the
                    // task's own exception. Checked ones are wrapped.
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                }
                if (progress != null) {
                    // This is the share of results collected. For example, 4 tasks report 25, 50,
                    // 75 and 100. An empty list reports only started and finished.
                    progress.notifyProgressPercentage(100.0 * (i + 1) / futures.size());
                }
            }
        } finally {
            if (progress != null) {
                // In finally, so finished is reported even when a task fails or the wait is
                // interrupted.
                progress.notifyProgressFinished();
            }
        }
        return results;
    }

    private static final class DaemonThreads implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        DaemonThreads(String prefix) {
            this.prefix = prefix;
        }

        public Thread newThread(Runnable r) {
            // Names run prefix-1, prefix-2, and so on. The atomic counter keeps them distinct when
            // threads are made concurrently.
            Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
