package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Prints the value of a source each time it changes (for the demos). */
class DebugValueListener implements ChangeListener {
    final ValueWrapper source;

    DebugValueListener(ValueWrapper source) {
        this.source = source;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // The event is ignored; a null value prints as "null".
        System.out.println(source.getValue());
    }
}
