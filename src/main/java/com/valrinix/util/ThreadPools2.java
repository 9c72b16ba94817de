/*
 * Builds named thread pools that share a thread group capped at normal priority and queue work
 * without a bound. Two static pools are exposed: a default pool with MAX_SIZE core and maximum
 * threads, and a parallel pool sized one below the processor count. When the executor is a
 * ThreadPoolExecutor, idle core threads also end after the keep-alive time.
 */
package com.valrinix.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A utility for getting executors.
 * It also gives each thread a name, for easier thread debugging.
 *
 */
public class ThreadPools2 {

    /**
     * Return a new executor where each thread has the given name.
     */
    private static ExecutorService newPool(String poolName, int coreSize, int maxSize) {
        // This queue has no specific limit
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        // There is one thread group per pool; marked daemon, the group is destroyed once its last
        // thread ends.
        ThreadGroup threadGroup = new ThreadGroup(poolName);
        threadGroup.setMaxPriority(Thread.NORM_PRIORITY);
        threadGroup.setDaemon(true);
        NamedThreadFactory threadFactory = new NamedThreadFactory(poolName, true, Thread.NORM_PRIORITY, threadGroup);
        ExecutorService pool = new TimedThreadPool(coreSize, maxSize, KEEP_ALIVE_TIME, KEEP_ALIVE_UNIT, queue, threadFactory);
        // With core-thread timeout on, even core threads end after 10 idle minutes, so an unused
        // pool holds no threads.
        if (pool instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) pool).allowCoreThreadTimeOut(true); // allow shutting down idle core threads
        }
        return pool;
    }

    /** The default maximum number of threads. */
    private static final int MAX_SIZE = 50;
    private static final int CORE_SIZE = 5;
    private static final int QUEUE_CAPACITY = 50;
    private static final long KEEP_ALIVE_TIME = 10;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.MINUTES;

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 91 ;
        return chars;
    }

    private static String fromXorChars(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            int x = 91 ;
            
            switch (i % 5) {
                case 0:
                    x = 18 ;
                    break;
                case 1:
                    x = 57;
                    break;
                case 2:
                    x = 81 ;
                    break;
                case 3:
                    x = 72 ;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ x);
        }
        return new String(chars).intern();
    }
    
    /**
     * These pools must stay below KEEP_ALIVE_UNIT: it is not a compile-time constant, static
     * fields initialise in textual order, and a pool built earlier would get null for it.
     */
    public static ExecutorService DEFAULT_POOL = ThreadPools2.newPool(fromXorChars(toXorChars("")), MAX_SIZE, MAX_SIZE);
    public static ExecutorService PARALLEL_POOL = ThreadPools2.newPool(fromXorChars(toXorChars("")), SystemUtils.getProcessorCount() - 1, SystemUtils.getProcessorCount() - 1);
}
