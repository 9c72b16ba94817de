/*
 * Holds a change listener only weakly, together with its source and a dispatch mode, and delivers
 * events on the thread that mode selects. Once the listener has been garbage-collected, events are
 * silently dropped, so something else must keep it strongly reachable.
 */
package com.valrinix.util;

import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WeakChangeListener extends WeakReference {

    private final DispatchMode mode;
    final Observable2 source;

    public WeakChangeListener(Observable2 source, ChangeListener listener, boolean asyncDispatchMode) {
        // true selects SwingSafe, false selects Current.
        this(source, listener, asyncDispatchMode ? DispatchMode.SwingSafe : DispatchMode.Current);
    }

    public WeakChangeListener(Observable2 source, ChangeListener listener, DispatchMode mode) {
        super(listener);
        this.source=source;
        this.mode = mode;
    }

    public void dispatch(final ChangeEvent event) {
        ChangeListener listener = (ChangeListener) get();
        if (listener == null) {
            return;
        }
        switch (mode) {
            // Sync calls the listener directly on the calling thread.
            case Sync:
                listener.stateChanged(event);
                break;
            case SwingSafe:
                // SwingSafe hands the call to Observable2's executor when on the event dispatch
                // thread and calls directly otherwise.
                if (SwingUtilities.isEventDispatchThread()) {
                    Observable2.executor.execute(new ChangeEventTask(this, listener, event));
                } else {
                    listener.stateChanged(event);
                }
                break;
            case Current:
                // Current calls directly on the event dispatch thread and otherwise queues the
                // call there with invokeLater.
                if (SwingUtilities.isEventDispatchThread()) {
                    listener.stateChanged(event);
                } else {
                    SwingUtilities.invokeLater(new ChangeEventTask(this, listener, event));
                }
                break;
        }
    }

   
}
