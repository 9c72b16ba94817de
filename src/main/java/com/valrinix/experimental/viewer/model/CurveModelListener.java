package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener that refreshes the style of an {@link AbstractCurveModel} when
 * underlying state changes.
 *
 */
class CurveModelListener implements ChangeListener {

    /** The CurveModel updated by this listener. */
    final AbstractCurveModel owner;

    CurveModelListener(final AbstractCurveModel owner) {
        this.owner = owner;
    }

    /**
     * Updates the curve style when the listened model reports a state change.
     *
     * @param e a ChangeEvent object
     */
        @Override
        public void stateChanged(final ChangeEvent e) {
            // Only the style is refreshed; the event payload is ignored.
            owner.refreshStyle();
        }
    }
