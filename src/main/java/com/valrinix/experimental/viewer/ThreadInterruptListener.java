/*
 * Action listener that interrupts the thread it was given when it fires.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThreadInterruptListener implements ActionListener {
    final Thread thread;

    final HorizonPanel owner;

    ThreadInterruptListener(HorizonPanel owner, Thread thread) {
        this.owner = owner;
        this.thread = thread;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // interrupt does not stop the thread. It sets the thread's interrupt status, or raises
        // InterruptedException in a blocked wait, so the thread's own code has to respond.
        thread.interrupt();
    }
}
