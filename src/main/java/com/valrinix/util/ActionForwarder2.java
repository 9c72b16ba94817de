/*
 * An ActionListener that ignores the event and passes its target ObservableList, with false as the
 * second argument, to ComponentFactory.forwardAll whenever any action fires.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the target list.
 */
final class ActionForwarder2 implements ActionListener {

    final ObservableList target;

    ActionForwarder2(ObservableList wrapper2) {
        target = wrapper2;
    }

    /* (non-Javadoc)
    @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    @Override
    public void actionPerformed(ActionEvent a) {
        ComponentFactory.forwardAll(target, false);
    }
}
