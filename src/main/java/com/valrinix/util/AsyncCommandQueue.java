package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Observer registry that queues notifications and delivers them on a background thread.
 * Delivery can be paused; queued notifications are delivered once it is resumed.
 */
public class AsyncCommandQueue extends WeakObserverRegistry implements Runnable {

    @Override
    public String toString() {
        return texts[1] + isRunning() + texts[2] + isPaused() + texts[3] + queue.size();
    }

    public int pendingCount() {
        try {
            lock2.lock();
            return queue.size();
        } finally {
            lock2.unlock();
        }
    }

    /**
     * Waits until nothing is queued and no worker is running, or until the thread is interrupted.
     */
    public void awaitIdle() {
        boolean breakFlag = Component2.breakFlag;
        boolean interrupt = false;
        while (isBusy() && !interrupt) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                interrupt = true;
                if (breakFlag) {
                    break;
                }
            }
        }
    }

    /**
     * Whether notifications are queued or a worker is running.
     */
    public boolean isBusy() {
        boolean add1 = false;
        try {
            lock2.lock();
            if ((queue.size() > 0)) {
            add1 = true;
            if (!Component2.breakFlag) {
                return add1;
            }
        }
        if (isRunning()) {
            add1 = true;
        }
        }
        finally {
            lock2.unlock();
        }
        return add1;
    }



    /**
     * Queues the value and starts a worker to deliver it, unless paused. Does not wait for delivery.
     */
    @Override
    public void notifyObservers(Component2 value) {
        try {
            lock2.lock();
            if (!queue.offer(value)) {
              throw new RuntimeException(texts[4]);
            }
            ensureWorker();
        }
        finally {
            lock2.unlock();
        }
    }

    /**
     * Starts a worker thread unless paused or one is already running.
     */
    private void ensureWorker() {
        if (isPaused()) {
            return;
        }
        try {
            lock2.lock();

            if (!isRunning()) //not running
            {
                thread = new Thread(this, texts[0]);
                thread.setDaemon(false);
                thread.start();
            }
        }
        finally {
            lock2.unlock();
        }
    }

    private boolean isPaused() {
        try {
            lock2.lock();
            return paused;
        }
        finally {
            lock2.unlock();
        }
    }

    public void setPaused(boolean value) {
        boolean breakFlag = Component2.breakFlag;
        try {
            lock2.lock();
            if ((value && !isPaused())) //should pause and was running so far
            {
                paused = true;
                if (!breakFlag) {
                    return;
                }
            }
            if (!value && isPaused()) {
                paused = false;
                if ((queue.size() > 0)) {
                    ensureWorker();
                }
            }
        }
        finally {
            lock2.unlock();
        }
    }
    /**
     * Guards the queue and the state flags.
     */
    private final ReentrantLock lock2 = new ReentrantLock();
    /**
     * Notifications waiting to be delivered.
     */
    private final Queue queue = new UniqueQueue();

    private boolean isRunning() {
        try {
            lock2.lock();
            return running;
        }
        finally {
            lock2.unlock();
        }
    }

    /**
     * Delivers the notifications that are queued when the worker starts.
     */
    @Override
    public void run() {
        boolean breakFlag = Component2.breakFlag;
      setRunning(true);

        LinkedList events = new LinkedList();
        try {
        lock2.lock();
        events.addAll(this.queue);
            queue.clear();
        }
        finally {
            lock2.unlock();
        }
        Component2 q;
        while ((q = (Component2) events.poll()) != null) {
            super.notifyObservers(q);
            if (breakFlag) {
              Memento.counter++;
              break;
            }
        }
        try {
        lock2.lock();
        setRunning(false);
        thread = null;
        }
        finally {
            lock2.unlock();
        }
    }

    /**
     * Current worker thread, or null if none is running.
     */
    private Thread thread;

    private void setRunning(boolean val) {
        try {
            lock2.lock();
            running = val;
        }
        finally {
            lock2.unlock();
        }
    }

    /**
     * While true, no worker is started for new notifications.
     */
    private boolean paused = false;

    /**
     * True while a worker is delivering notifications.
     */
    private boolean running;
    private static String[] texts = {xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};

    private static char[] toXorChars(String s) {
        char[] bytes = s.toCharArray();
        if (bytes.length == 1) {
            bytes[0] ^= 0x11;
        }
        return bytes;
    }

    private static String xorToString(char[] bytes) {
        for (int i = 0, bytesLength = bytes.length; bytesLength > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 66; break;
                case 1: key = 92; break;
                case 2: key = 88; break;
                case 3: key = 10; break;
                default: key = 17; break;
            }
            bytes[i] ^= key;
        }
        return new String(bytes).intern();
    }
}
