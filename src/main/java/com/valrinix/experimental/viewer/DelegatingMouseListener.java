/*
 * Wraps another MouseListener so that a CurveSelectionLayer's mouse handler sees each press first.
 * The wrapped listener receives a press only if that handler left it unconsumed, and it receives
 * every other mouse event directly.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class DelegatingMouseListener implements MouseListener {
    final MouseListener delegate;
    final CurveSelectionLayer owner;

    DelegatingMouseListener(CurveSelectionLayer owner, MouseListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // The layer's handler must run before the delegate, because its chance to consume the
        // press is what keeps the press from reaching the delegate.
        CurveSelectionLayer.getMouseHandler(this.owner).mousePressed(event);
        if (!event.isConsumed()) {
            this.delegate.mousePressed(event);
        }

    }

    @Override
    public void mouseReleased(MouseEvent event) {
        this.delegate.mouseReleased(event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        this.delegate.mouseExited(event);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        this.delegate.mouseEntered(event);
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        this.delegate.mouseClicked(event);
    }
}
