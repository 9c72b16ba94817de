/*
 * Packages one delivery of a Swing ChangeEvent as a Runnable; run calls stateChanged on whatever
 * thread executes it, and never reads owner.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeEventTask implements Runnable {

    final ChangeListener listener;
    final ChangeEvent event;
    final WeakChangeListener owner;

    ChangeEventTask(WeakChangeListener owner, ChangeListener listener, ChangeEvent event) {
        this.owner = owner;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        this.listener.stateChanged(event);
    }
}
