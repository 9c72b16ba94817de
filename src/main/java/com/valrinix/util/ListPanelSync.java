/*
 * Forwards the current list from a value source to a panel whenever a change event arrives.
 */
package com.valrinix.util;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ListPanelSync implements ChangeListener {
    final JPanel panel;
    final ValueSource listSource;

    ListPanelSync(JPanel panel, ValueSource listSource) {
        this.panel = panel;
        this.listSource = listSource;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void stateChanged(ChangeEvent ignored) {
        // The event itself is ignored, and the whole current list is read again and passed on each
        // time.
        ComponentFactory.forwardList(panel, (List) listSource.getValue());
    }
}
