/*
 * Window listener that keeps a SkippyProcessBuilder reference; its windowClosing override has an
 * empty body, so a closing event does nothing here.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DefaultCloseListener
    extends WindowAdapter
{
    final SkippyProcessBuilder parent;

    DefaultCloseListener(SkippyProcessBuilder parent)
    {
        this.parent = parent;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
    }
}
