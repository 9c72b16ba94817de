package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Forwards change events to the owning layer for refresh handling. */
class RefreshListener9 implements ChangeListener {
    final TransparentLayerPainter target;

    /** Binds to the specified layer for delegated refresh notifications. */
    RefreshListener9(TransparentLayerPainter target) {
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Every change notice triggers a full layer refresh.
        target.refresh();
    }
}
