package com.valrinix.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Counts, per thread outside the EDT, the calls made through {@link #enter()} and not yet left
 * through {@link #exit()}, so that those threads can be interrupted. Usage:
 * 
 * <pre>
 * guard.enter();
 * try {
 *     // work that may be interrupted
 *     ThreadInterruptGuard.checkInterrupted();
 * } finally {
 *     guard.exit();
 * }
 * </pre>
 */
public class ThreadInterruptGuard {

    /**
     * Task refreshed on every enter and exit.
     */
    public final Thunk runner = new BooleanTask(this);

    private final Map depthByThread = new HashMap();

    private static final Map listenersByThread = new HashMap();

    /**
     * Change listener of this guard, attached by {@link #attachAll(Observable2[])}.
     */
    public final ChangeListener interruptListener = new ForwardingChangeListener(
            this);

    /**
     * Registers a call by the current thread and refreshes the runner. Does nothing on the EDT.
     */
    public void enter() {

        if (SwingUtilities.isEventDispatchThread())
            return;

        synchronized (depthByThread) {

            Integer k = (Integer) depthByThread.get(Thread.currentThread());

            k = k == null ? Integer.valueOf(1) : Integer.valueOf(k
                    .intValue() + 1);

            depthByThread.put(Thread.currentThread(), k);
        }

        try {
            runner.refresh();
        }
        catch (RuntimeException e) {

            exit();
            throw e;
        }
    }

    /**
     * 
     * throws a <code>WrappedInterruptedException</code> if the current thread was interrupted,
     * clearing its interrupted flag
     * 
     */
    public static void checkInterrupted() {

        if (Thread.interrupted()) {

            if (SystemUtils.assertionsChecked) {
                Logger.getLogger(ThreadInterruptGuard.class.getName()).fine(
                        decodedStrings[0] + Thread.currentThread());
            }

            throw new WrappedInterruptedException(decodedStrings[1]);
        }
    }

    /**
     * 
     * @see ThreadInterruptGuard#enter()
     */
    public void exit() {

        if (SwingUtilities.isEventDispatchThread())
            return;

        synchronized (depthByThread) {

            final Integer integer = (Integer) depthByThread.get(Thread
                    .currentThread());

            if (integer.intValue() == 1) {

                depthByThread.remove(Thread.currentThread());

                if (Observable2.counter != 0)

                    depthByThread.put(Thread.currentThread(), integer
                            .intValue() - 1);
            }
            else {

                depthByThread.put(Thread.currentThread(), integer
                        .intValue() - 1);
            }
        }

        runner.refresh();
    }

    /**
     * 
     * @return the current value of {@link #runner}
     */
    public boolean isSatisfied() {

        return ((Boolean) runner.getValue()).booleanValue();
    }

    /**
     * @return if threads are registered (synchronized to map)
     */
    protected boolean hasActiveThreads() {

        synchronized (depthByThread) {

            return depthByThread.size() > 0;
        }
    }

    /**
     * Interrupts every registered thread other than the current one.
     */
    public void interruptOthers() {

        final int counter = Observable2.counter;

        synchronized (depthByThread) {

            for (Thread t : (Set<Thread>) depthByThread.keySet()) {

                if (t == Thread.currentThread())

                    continue;

                if (SystemUtils.assertionsChecked) {
                    Logger.getLogger(getClass().getName()).fine(
                            decodedStrings[2] + t);
                }

                t.interrupt();

                if (counter != 0)
                    break;
            }
        }
    }

    /**
     * Adds {@link #interruptListener} to each of the given objects.
     * 
     * @param toListenOn
     *            the target objects
     */

    public void attachAll(final Observable2[] toListenOn) {
        final int counter = Observable2.counter;

        for (int i = 0; i < toListenOn.length; i++) {

            toListenOn[i].addChangeListener(interruptListener);

            if (counter != 0)
                break;
        }
    }

    /**
     * Registers a listener for the current thread, notified when the thread is interrupted through
     * {@link #interruptThread(Thread)}.
     * 
     * @param listener
     *            the listener
     */

    public static void registerListener(final ChangeListener listener) {

        listenersByThread.put(Thread.currentThread(), listener);
    }

    /**
     * Interrupts the thread, removes its registered listener and notifies that listener.
     * 
     * @param thread
     *            the thread to interrupt
     */
    public static void interruptThread(final Thread thread) {

        thread.interrupt();

        final ChangeListener listener = (ChangeListener) listenersByThread
                .remove(thread);

        if (listener != null)

            listener.stateChanged(null);
    }

    private static String fromXorChars(final char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            char c = chars[i];
            switch (i % 5) {
            case 0:
                c ^= 'N';
                break;
            case 1:
                c ^= 'S';
                break;
            case 2:
                c ^= 'Q';
                break;
            case 3:
                c ^= 'V';
                break;
            default:
                c ^= 'B';
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'B';
        }
        return chars;
    }

    private static String[] decodedStrings = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")), };
}
