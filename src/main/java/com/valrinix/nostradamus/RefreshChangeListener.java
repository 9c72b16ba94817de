package com.valrinix.nostradamus;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshChangeListener implements ChangeListener {
    /**
     * A layout panel which is to be updated when the underlying model changes
     */

    final ResultsPanel3 panel;

    /**
     * Creates a new change listener
     *
     * @param panel the layout panel to update with this listener.
     */
    RefreshChangeListener(final ResultsPanel3 panel) {
        this.panel = panel;
    }

    /**
     * Updates the layout panel
     *
     * @param e a change event possibly associated with a change, may be {@code null}
     */
    @Override
    public void stateChanged(final ChangeEvent e) {
        panel.update();
    }
}
