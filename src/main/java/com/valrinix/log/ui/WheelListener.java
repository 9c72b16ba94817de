/*
 * Wheel movement over the range bar sends a RefreshVisitor to the owning pane's value observers;
 * the rotation amount is not read.
 */
package com.valrinix.log.ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class WheelListener implements MouseWheelListener {
    final LogTrackPane owner;

    WheelListener(LogTrackPane trackPane) {
        owner = trackPane;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        LogTrackPane.getListeners(owner).notifyObservers(new RefreshVisitor());

    }
}
