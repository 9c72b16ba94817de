/*
 * Calls DataFormPanel.refresh each time the timer fires, on the java.util.Timer thread rather than
 * the Swing thread.
 */
package com.valrinix.util;

import java.util.TimerTask;

class TimerAction extends TimerTask {
    final DataFormPanel task;

    TimerAction(DataFormPanel task2) {
        this.task = task2;
    }

    @Override
    public void run() {
        task.refresh();
    }
}
