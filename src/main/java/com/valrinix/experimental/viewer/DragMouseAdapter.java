/*
 * Sends both mouse-move and mouse-drag events to ScrollGridView.dispatchMouse with the owning
 * view, so moving and dragging share one code path.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class DragMouseAdapter extends MouseInputAdapter {

    final ScrollGridView owner;

    DragMouseAdapter(ScrollGridView owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        ScrollGridView.dispatchMouse(owner, e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        ScrollGridView.dispatchMouse(owner, e);
    }
}
