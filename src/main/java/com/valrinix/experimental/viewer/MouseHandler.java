package com.valrinix.experimental.viewer;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/** The path overlay's mouse: the cursor follows moves and drags, a release selects the line under it, leaving clears it. */
class MouseHandler extends MouseInputAdapter {
    final PathOverlayLayer owner;

    MouseHandler(final PathOverlayLayer owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        PathOverlayLayer.forwardRelease(owner, e);
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
        PathOverlayLayer.forwardDrag(owner, e);
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
        // A plain move is forwarded as a drag, so the cursor follows the pointer whether or not a
        // button is held.
        PathOverlayLayer.forwardDrag(owner, e);
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        PathOverlayLayer.forwardExit(owner, e);
    }
}
