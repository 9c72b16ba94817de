/*
 * Change listener that reads the current double[] result of a Thunk when notified. If a result
 * exists, it queues a TaskRunnable on the Swing event thread that receives this listener and the
 * values. The cache, key, items and model fields are stored here for that runnable to reach
 * through the listener.
 */
package com.valrinix;

import com.valrinix.util.Thunk;

import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DeferredUpdateListener implements ChangeListener {
    final Thunk source;
    final LinkedHashMap cache;
    final String key;
    final List items;
    final WellDataModel model;
    final FormDialogListener owner;

    DeferredUpdateListener(FormDialogListener owner, Thunk source, LinkedHashMap cache, String key, List items, WellDataModel model) {
        this.owner = owner;
        this.source = source;
        this.cache = cache;
        this.key = key;
        this.items = items;
        this.model = model;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // A null result means there is nothing to pass on, so no task is queued.
        double[] values = (double[]) this.source.getResult();
        if (values != null) {
            // invokeLater runs the task later on the event dispatch thread, not inside this
            // callback.
            SwingUtilities.invokeLater(new TaskRunnable(this, values));
        }
    }
}
