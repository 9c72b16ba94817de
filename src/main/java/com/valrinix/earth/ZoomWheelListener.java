/*
 * Zooms the scroll pane's view when the wheel turns, then moves the viewport so the point under
 * the mouse stays over the same spot. The new preferred size is set and revalidated first. The
 * scroll position is handed to a ViewPositionSetter queued on the event thread, so it is applied
 * after the new size is laid out.
 */
package com.valrinix.earth;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Zooms the view of a scroll pane by a tenth per wheel notch, keeping the point under the mouse in place.
 */
class ZoomWheelListener implements MouseWheelListener
{
    final DialogOpener owner;
    final JScrollPane scroller;

    ZoomWheelListener(DialogOpener aowner, JScrollPane ascroller)
    {
        owner = aowner;
        scroller = ascroller;
    }

    public void mouseWheelMoved(MouseWheelEvent e)
    {
        JViewport viewport = scroller.getViewport();
        Component view = viewport.getView();
        // A wheel rotation of 1 gives 0.9 and shrinks the view, while -1 gives 1.1 and grows it; a
        // rotation of 3 in one event gives 0.7.
        double factor = (10.0 - e.getWheelRotation()) / 10.0;
        Dimension size = view.getSize();
        view.setPreferredSize(new Dimension((int) (size.width * factor), (int) (size.height * factor)));
        view.revalidate();
        Point viewPos = viewport.getViewPosition();
        // The mouse offset inside the viewport is kept fixed. With e.getX() 400, view x 300 and
        // factor 1.1, the new x is 440 - 100 = 340; negative results are clamped to 0 below.
        int x = (int) (e.getX() * factor) - (e.getX() - viewPos.x);
        int y = (int) (e.getY() * factor) - (e.getY() - viewPos.y);
        SwingUtilities.invokeLater(new ViewPositionSetter(this, viewport, Math.max(0, x), Math.max(0, y)));
    }
}
