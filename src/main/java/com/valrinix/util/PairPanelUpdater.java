/*
 * On each change, reads a pair of a component list and a ValueWrapper from the source, builds a
 * ListTable from them, and shows its view in the content panel, or clears the panel.
 */
package com.valrinix.util;

import fj.P2;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PairPanelUpdater implements ChangeListener {
    final ValueWrapper source;
    final com.valrinix.util.swing.ContentPanel panel;
    final boolean expanded;

    PairPanelUpdater(ValueWrapper source, com.valrinix.util.swing.ContentPanel panel, boolean expanded) {
        this.source = source;
        this.panel = panel;
        this.expanded = expanded;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        P2 componentPair = (P2) this.source.getValue();
        List components = componentPair == null ? null : (List) componentPair._1();
        // A null pair, null list or empty list yields no table, so the panel is set to null
        // instead of showing an empty table.
        ListTable table = (componentPair == null) || (components == null) || (components.size() == 0) ? null : new ListTable(components, (ValueWrapper) componentPair._2(), this.expanded);
        this.panel.setContent(table == null ? null : table.getView());
    }
}
