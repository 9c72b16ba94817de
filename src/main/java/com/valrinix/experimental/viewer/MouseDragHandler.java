/*
 * Mouse handler for a zoom rectangle. Right-button drags grow a pending rectangle in the overlay's
 * model, and a qualifying release applies it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.InputEvents;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class MouseDragHandler
        extends MouseInputAdapter {
    final ZoomRectangleOverlay owner;

    MouseDragHandler(ZoomRectangleOverlay dragInteraction) {
        owner = dragInteraction;
    }

    public void mouseReleased(MouseEvent e) {
        // The release is consumed only when it counts as a selection and applying the pending
        // rectangle reports success.
        if (ZoomRectangleOverlay.isSelectionEvent(owner, e) && ZoomRectangleOverlay.getModel(owner).applyPendingRect())
            e.consume();
    }

    public void mouseDragged(MouseEvent e) {
        // Any other drag, or a right drag that the model refuses to extend, clears the pending
        // rectangle.
        if (InputEvents.isRightEvent(e) && ZoomRectangleOverlay.getModel(owner).extendPending(e.getPoint()))
            e.consume();
        else
            ZoomRectangleOverlay.getModel(owner).clearPendingRect();
    }
}
