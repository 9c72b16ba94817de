/*
 * Holds a fixed point and, when run, scrolls a JViewport so that point becomes the top-left corner
 * of the visible area.
 */
package com.valrinix.earth;

import java.awt.Point;

import javax.swing.JViewport;

class ViewPositionSetter implements Runnable
{
    final JViewport viewport;
    final int x;
    final int y;

    final ZoomWheelListener owner;

    ViewPositionSetter(ZoomWheelListener aowner, JViewport aviewport, int ax, int ay)
    {
        owner = aowner;
        viewport = aviewport;
        x = ax;
        y = ay;
    }

    public void run()
    {
        viewport.setViewPosition(new Point(x, y));
    }
}
