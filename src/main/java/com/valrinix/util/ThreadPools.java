/*
 * Builds ThreadPoolExecutors whose threads come from a NamedThreadFactory in a new ThreadGroup,
 * and adds small blocking helpers. The five- and six-argument createExecutor overloads pass
 * through newPoolWithHandler to the hooked variant, which builds a HookedThreadPoolExecutor on a
 * LinkedBlockingQueue bounded by queueSize. awaitCompletion polls isBusy until the pool looks
 * idle. sleep and join rethrow InterruptedException as RuntimeException.
 */
package com.valrinix.util;

import java.awt.Component;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static String[] $;

    /** Callers name createExecutor also createNamedPool. */
    public static Executor createNamedPool(String prefix, int maxNoOfThreads) {
        // Forwards unchanged to the two-argument createExecutor.
        return createExecutor(prefix, maxNoOfThreads);
    }

    /**
     * Creates an executor without core threads.
     * @param prefix the prefix of the thread name
     * @param maxNoOfThreads the max thread count.
     * @return an executor thread pool, where unused threads live for 1 min
     */
    public static Executor createExecutor(String prefix, int maxNoOfThreads ) {
        NamedThreadFactory nltf = new NamedThreadFactory(prefix,  true, new ThreadGroup(prefix));
        ThreadPoolExecutor threadPool = null;
        // Idle threads terminate after 1 min
        SynchronousQueue queue = new SynchronousQueue();
        // With no core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or a new one, up to maxNoOfThreads. Once all are busy, execute rejects the task through
        // ThreadPoolExecutor's default AbortPolicy. Idle threads exit after 60 seconds, so the
        // pool can shrink to zero.
        threadPool = new ThreadPoolExecutor(0, maxNoOfThreads, 60L, TimeUnit.SECONDS, queue, nltf);
        return threadPool;
    }
    
    public static ThreadPoolExecutor createExecutor(String label, int coreThreads, int maxThreads, int queueSize, int idleTime) {
        // A null parent is passed on to ComponentRejectionHandler.
        return createExecutor(label, coreThreads, maxThreads, queueSize, idleTime, null);
    }
    
    public static ThreadPoolExecutor createExecutor(String label, int coreThreads, int maxThreads, int queueSize, int idleTime, Component parent) {
        // Supplies ThreadPerTaskRejectionHandler as the rejection handler.
        return newPoolWithHandler(label, coreThreads, maxThreads, queueSize, idleTime, parent, new ThreadPerTaskRejectionHandler());
    }
    
    public static ThreadPoolExecutor newPoolWithHandler(String label, int coreThreads, int maxThreads, int queueSize, int idleTime, Component parent, RejectedExecutionHandler handler) {
        // The ComponentRejectionHandler built from parent fills the ExecutionHooks parameter,
        // while handler becomes the rejection handler.
        return createExecutor(label, coreThreads, maxThreads, queueSize, idleTime, handler, new ComponentRejectionHandler(parent));
    }
    
    public static ThreadPoolExecutor createNamedExecutor(String category, int minThreads, int maxThreads, int queueSize, int idleTime) {
        // The group is a child of the caller's group, named with a string-table prefix followed by
        // category.
        ThreadGroup group = new ThreadGroup(Thread.currentThread().getThreadGroup(), $[0] + category);
        NamedThreadFactory factory = new NamedThreadFactory(category, true, group);
        BlockingQueue workQueue = new LinkedBlockingQueue(queueSize);
        long keepAliveTime = idleTime;
        // Here idleTime is in milliseconds. Because the queue is bounded, threads beyond
        // minThreads start only once queueSize tasks are waiting. No handler is set, so the
        // default AbortPolicy applies. LinkedBlockingQueue rejects a queueSize below 1.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(minThreads, maxThreads, keepAliveTime, TimeUnit.MILLISECONDS, workQueue, factory);
        return threadPool;
    }
    
    public static ThreadPoolExecutor createExecutor(String category, int minThreads, int maxThreads, int queueSize, int idleTime, RejectedExecutionHandler handler, ExecutionHooks hooks) {
        ThreadGroup group = new ThreadGroup(Thread.currentThread().getThreadGroup(), $[1] + category);
        NamedThreadFactory factory = new NamedThreadFactory(category, true, group);
        BlockingQueue workQueue = new LinkedBlockingQueue(queueSize);
        long keepAliveTime = idleTime;
        // The hooks go to HookedThreadPoolExecutor, and the handler is installed on the next line.
        ThreadPoolExecutor source = new HookedThreadPoolExecutor(minThreads, maxThreads, keepAliveTime, TimeUnit.MILLISECONDS, workQueue, factory, hooks);
        source.setRejectedExecutionHandler(handler);
        return source;
    }

    public static void awaitCompletion(ThreadPoolExecutor source, int checkInterval) throws InterruptedException {
        int flag = ValidationException.loopBreakFlag;
        // Each poll prints a string-table line and then sleeps checkInterval milliseconds; the
        // loop ends when isBusy returns false.
        while (isBusy(source)) {
            System.out.println($[2]);
            Thread.sleep(checkInterval);
            if (flag != 0) { break; }
        }
    }

    /**
     * Reads ThreadPoolExecutor's counters, which are approximate while tasks run.
     */
    public static boolean isBusy(ThreadPoolExecutor source) {
        long completed = source.getCompletedTaskCount();
        long submitted = source.getTaskCount();
        int active = source.getActiveCount();
        int queued = source.getQueue().size();
        // A pool that has completed no task, or never received one, counts as busy, and
        // awaitCompletion keeps polling it.
        if (completed == 0 || submitted == 0) {
            return true;
        }
        // Otherwise the pool is idle only when nothing is queued and no thread is running a task.
        if (queued == 0 && active <= 0) {
            return false;
        }
        return true;
    }
    
    public static void sleep(int delay) {
        try {
            // After an interrupt, the status is left cleared when the exception is rethrown; join
            // below behaves the same.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
    
    public static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Appends each frame's toString followed by a string-table separator; a null thread gives an
     * empty string.
     */
    public static String stackTraceOf(Thread thread) {
        int flag = ValidationException.loopBreakFlag;
        String text = "";
        if (thread != null) {
            StackTraceElement[] trace = thread.getStackTrace();
            for (StackTraceElement element : trace) {
                text += element + $[3];
                if (flag != 0) { break; }
            }
        }
        return text;
    }
    // Decodes the obfuscated string table entries
    @SuppressWarnings("unused")
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] ^= 27;
        }
        return result;
    }

    @SuppressWarnings("unused")
    private static String fromXorChars(final char[] chars) {
        final char[] enc = chars;
        for (int i = 0, len = enc.length; i < len; i++) {
        enc[i] ^= ((i % 5) == 0) ? 62 : ((i % 5) == 1) ? 49 : ((i % 5) == 2) ? 50 : ((i % 5) == 3) ? 110 : 27;
        }
        return new String(enc).intern();
    }
    static {
        $ = new String[] {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
        };
    }
}
