package com.valrinix.experimental.viewer;

/**
 * The auto-save thread that {@link ThreadStartListener} starts on each tick of the application's
 * timer: saves the open session to its temporary save folder, off the event thread.
 */
class WorkerThread extends Thread {
    final ThreadStartListener owner;

    WorkerThread(ThreadStartListener owner, String name) {
        super(name);
        this.owner = owner;
        // A daemon, so a run still in progress never keeps the JVM from exiting.
        setDaemon(true);
    }

    @Override
    public void run() {
        owner.app.reloadCurrentSession();
    }
}
