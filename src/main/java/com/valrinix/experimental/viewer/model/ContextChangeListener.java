/*
 * Change listener that recomputes the context's scale through ViewerContext.updateScale on every
 * change event, whatever the event holds.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ContextChangeListener implements ChangeListener {
    final ViewerContext context;

    ContextChangeListener(ViewerContext context) {
        this.context = context;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ViewerContext.updateScale(context);
    }
}
