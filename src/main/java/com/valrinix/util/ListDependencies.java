package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Recomputes a list when a source it follows changes; a list adds the sources it reads while computing (combine). */
public class ListDependencies implements ChangeListener {
    private final ObservableList list;

    ListDependencies(ObservableList list) {
        this.list = list;
    }

    /** Makes the list follow the source too (once). */
    public void combine(Observable2 source) {
        // The check matters because sources are combined again on every recompute. Without it each
        // one would gain a listener per recompute and refresh the list once per copy.
        if (source != null && !source.hasChangeListener(this))
            source.addChangeListener(this);
    }

    public void combine(Observable2[] sources) {
        for (Observable2 source : sources)
            combine(source);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Recomputes on the thread that fired the change.
        list.refresh();
    }
}
