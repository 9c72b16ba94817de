/*
 * Holds one shared ThreadPoolExecutor for background work, created at class load. Its threads come
 * from a NamedThreadFactory tied to a dedicated ThreadGroup, which is created under the loading
 * thread's group.
 */
package com.valrinix.experimental.viewer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.valrinix.util.NamedThreadFactory;

public class WorkerThreadPool {

	private static ThreadGroup threadGroup = new ThreadGroup(Thread.currentThread().getThreadGroup(), decode(toScrambledChars("")));
    private static ThreadFactory threadFactory = new NamedThreadFactory(decode(toScrambledChars("")), true, 5, threadGroup);
    public static final ThreadPoolExecutor EXECUTOR;

    static {
    	// Core and maximum sizes are both 100 and the queue is unbounded, so at most 100 threads
    	// run and further tasks wait in the queue instead of being rejected.
    	EXECUTOR = new ThreadPoolExecutor(100, 100, 10L, TimeUnit.MINUTES, new LinkedBlockingQueue(), threadFactory);
        // Core threads may also time out after 10 idle minutes, so an unused pool shrinks to zero
        // threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    /**
     * Changes only a one-character input, by XOR with a fixed value; other inputs pass through
     * unchanged.
     */
    private static char[] toScrambledChars (String text) {
        char[] chars = text.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 99);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, then interns the
     * resulting String.
     */
    private static String decode (char[] chars) {
        for (int length = chars.length, i = 0; length > i; i ++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 67;
                break;
            case 1:
                key = 88;
                break;
            case 2:
                key = 92;
                break;
            case 3:
                key = 44;
                break;
            default:
                key = 99;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
