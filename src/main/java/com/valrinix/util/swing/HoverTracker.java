/*
 * Tracks the mouse over a QuantityMarkerPanel as a global AWT listener. Each mouse event on the
 * panel or any of its descendants is converted into the panel's coordinates and passed to
 * setPosition. An exit from the panel itself clears lastPoint, and no position update follows.
 */
package com.valrinix.util.swing;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class HoverTracker implements AWTEventListener {
    Point lastPoint;
    final QuantityMarkerPanel target;

    /**
     * Creates a new HoverTracker object.
     */
    HoverTracker(final QuantityMarkerPanel target) {
        this.target = target;
        this.lastPoint = null;
    }

    public void eventDispatched(AWTEvent event) {
        if (!(event instanceof MouseEvent)) {
            return;
        }

        final MouseEvent mouseEvent = (MouseEvent) event;

        // isDescendingFrom is also true for the target itself, while events from any other
        // component are ignored.
        if (!SwingUtilities.isDescendingFrom(mouseEvent.getComponent(), target)) {
            return;
        }

        // Leaving a child only does not clear the point, so moving from a child onto the panel
        // keeps the tracking going.
        if ((mouseEvent.getID() == MouseEvent.MOUSE_EXITED)
            && (mouseEvent.getComponent() == target)) {
            this.lastPoint = null;
        }
        else {
            this.lastPoint = SwingUtilities.convertMouseEvent(mouseEvent.getComponent(),
                    mouseEvent, target).getPoint();
        }

        // update the target at our last known point ...
        if (this.lastPoint != null) {
            target.setPosition(lastPoint);
        }
    }
}
