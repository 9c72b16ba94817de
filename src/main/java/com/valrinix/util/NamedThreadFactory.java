/*
 * Makes threads in one thread group, each named with a shared prefix plus a running number. Every
 * thread gets the factory's daemon flag and priority and its own ExceptionHandler. The prefix is
 * fixed in the constructor: the given name placed between two strings decoded when the class
 * loads.
 */
package com.valrinix.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final boolean daemon;
    private final int priority;
    private final ThreadGroup group;
    final String prefix;

    /**
     * Atomic so that concurrent newThread calls never share a number: the first thread ends in 1
     * and the next in 2.
     */
    final AtomicInteger counter = new AtomicInteger(1);
    private static String[] strings = {
            xorDecode(seedChars("")),
            xorDecode(seedChars("")),
    };

    public NamedThreadFactory(String name) {
        // This form creates a fresh group named after the factory and gives non-daemon threads at
        // priority 5, the normal thread priority.
        this(name, new ThreadGroup(name));
    }

    public NamedThreadFactory(String name, ThreadGroup group) {
        this(name, false, 5, group);
    }

    public NamedThreadFactory(String name, boolean daemon, ThreadGroup group) {
        this(name, daemon, 5, group);
    }

    public NamedThreadFactory(String name, boolean daemon, int priority, ThreadGroup group) {
        this.daemon = daemon;
        this.priority = priority;
        this.group = group;
        SecurityManager s = System.getSecurityManager();
        StringBuilder builder = new StringBuilder();
        builder.append(strings[1]);
        builder.append(name);
        builder.append(strings[0]);
        prefix = builder.toString();
    }

    @Override
    public Thread newThread(Runnable r) {
        // A stack size of 0 leaves the choice to the JVM.
        Thread thread = new Thread(group, r, prefix + counter.getAndIncrement(), 0);
        thread.setDaemon(daemon);
        thread.setPriority(priority);
        thread.setUncaughtExceptionHandler(new ExceptionHandler());
        return thread;
    }

    public ThreadGroup getThreadGroup() {
        return group;
    }

    /**
     * XORs the only char with 64 when the input is exactly one char long; input of any other
     * length passes through unchanged.
     */
    private static char[] seedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            int i = 0;
            chars[i] ^= 64;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int j = chars.length;
        // XORs each char in place with one of five keys, picked by its position mod 5; the result
        // is interned.
        for (int i = 0; j > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }
}
