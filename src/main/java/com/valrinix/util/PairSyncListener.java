/*
 * On each change of a source holding a fj P2, rebuilds the target panel's content as a bound combo
 * box, using the pair's first element as an ObservableValue and its second as a ValueWrapper.
 */
package com.valrinix.util;

import fj.P2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.swing.ContentPanel;

final class PairSyncListener implements ChangeListener {
    final ValueWrapper source;
    final ContentPanel target;

    PairSyncListener(ValueWrapper source, ContentPanel target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        P2 p = (P2)source.getValue();
        // A new combo box is created on every event and replaces the previous content.
        target.setContent(ComponentFactory.createBoundComboBox((ObservableValue)p._1(), (ValueWrapper)p._2()));
    }
}
