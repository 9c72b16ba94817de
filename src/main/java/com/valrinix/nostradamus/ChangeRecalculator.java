/*
 * Change listener that answers every ChangeEvent by asking its ResultsPanel3 to refresh through
 * the static refreshView accessor, without reading the event.
 */
package com.valrinix.nostradamus;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRecalculator implements ChangeListener {

    final ResultsPanel3 owner;

    /**
     * @param owner The results panel to refresh.
     */
    ChangeRecalculator(ResultsPanel3 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        ResultsPanel3.refreshView(owner);
    }
}
