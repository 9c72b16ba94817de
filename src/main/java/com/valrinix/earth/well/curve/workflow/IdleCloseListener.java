/*
 * Window listener that keeps a CrossPlotProcessBuilder reference; its windowClosing override has
 * an empty body, so closing the window runs no action here.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class IdleCloseListener
    extends WindowAdapter
{
    final CrossPlotProcessBuilder parent;

    IdleCloseListener(CrossPlotProcessBuilder builder)
    {
        this.parent = builder;
    }

    @Override
    public void windowClosing(WindowEvent evt)
    {
    }
}
