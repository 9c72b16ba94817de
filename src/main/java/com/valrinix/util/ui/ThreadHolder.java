/*
 * Holds a thread reference that clearThread empties while moving the old value into savedThread;
 * getThread and clearThread both synchronise on the holder.
 */
package com.valrinix.util.ui;

class ThreadHolder {

    private Thread thread;
    private Thread savedThread;

    ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    synchronized Thread getThread() {
        return this.thread;
    }

    synchronized void clearThread() {
        this.savedThread = this.thread;
        this.thread = null;
    }

    public Thread getSavedThread() {
        return this.savedThread;
    }
}
