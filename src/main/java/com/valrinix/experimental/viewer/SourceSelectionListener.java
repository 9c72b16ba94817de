/*
 * Copies into target the value of whichever of the two observables fired the change. Any event
 * whose source is not firstSource is treated as coming from secondSource.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SourceSelectionListener implements ChangeListener {
    final com.valrinix.util.ObservableValue target;
    final com.valrinix.util.ObservableValue firstSource;
    final com.valrinix.util.ObservableValue secondSource;

    SourceSelectionListener(com.valrinix.util.ObservableValue target1, com.valrinix.util.ObservableValue firstSource1, com.valrinix.util.ObservableValue secondSource1) {
        target = target1;
        firstSource = firstSource1;
        secondSource = secondSource1;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The chosen value is cast to ViewerItem, so a source holding another type throws
        // ClassCastException here.
        target.setValueNotify(e.getSource() == firstSource ? (com.valrinix.experimental.viewer.model.ViewerItem) firstSource.getValue() : (com.valrinix.experimental.viewer.model.ViewerItem) secondSource.getValue());
    }
}
