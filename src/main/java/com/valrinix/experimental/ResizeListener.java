/*
 * Keeps a crossplot panel's plot and crossplot subpanels sized to the available width, whether it
 * is resized or added to an ancestor. Both event paths go through updateSize. It picks a width and
 * sets both subpanels' preferred sizes from it. It then reapplies the selection and lays out,
 * invalidates and repaints the host. Removing or moving an ancestor does nothing.
 */
package com.valrinix.experimental;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class ResizeListener extends ComponentAdapter implements AncestorListener
{
    final CrossplotPanel host;

    private ResizeListener(CrossplotPanel host)
    {
        this.host = host;
    }

    @Override
    public void ancestorAdded(AncestorEvent event)
    {
        updateSize(event);
    }

    @Override
    public void componentResized(ComponentEvent event)
    {
        updateSize(event);
    }

    /**
     * A resize event starts from the resized component's width. An AncestorEvent is not a
     * ComponentEvent, so an ancestor being added uses the width of the host's parent instead, and
     * a null parent fails with a NullPointerException here.
     */
    private void updateSize(AWTEvent event)
    {
        int flag = DataViewModel.flag;

        int width;
        if (event instanceof ComponentEvent)
        {
            ComponentEvent cev = (ComponentEvent) event;
            width = cev.getComponent().getWidth();

            if (flag != 0)
            {
                width = host.getParent().getWidth();
            }
        }
        else
        {
            width = host.getParent().getWidth();
        }

        // Narrow means below the default preferred width; it first sets both subpanels to the
        // default preferred size. A width that is not narrow gives the default width and a height
        // of width minus 36, e.g. a width of 600 gives a height of 564.
        boolean narrow = width < CrossplotPanel.defaultPreferredSize().width;
        if (narrow)
        {
            CrossplotPanel.getPlotPanel(host).setPreferredSize(CrossplotPanel.defaultPreferredSize());
            CrossplotPanel.getCrossplotPanel(host).setPreferredSize(CrossplotPanel.defaultPreferredSize());
        }
        if (!narrow || flag != 0)
        {
            Dimension size = new Dimension(CrossplotPanel.defaultPreferredSize().width, width - 36);
            CrossplotPanel.getPlotPanel(host).setPreferredSize(size);
            CrossplotPanel.getCrossplotPanel(host).setPreferredSize(size);
        }

        // The selection is reapplied and the host is laid out, invalidated and repainted, so the
        // new preferred sizes take effect on screen.
        host.applySelection();
        host.doLayout();
        host.invalidate();
        host.repaint();
    }

    @Override
    public void ancestorRemoved(AncestorEvent event)
    {
    }

    @Override
    public void ancestorMoved(AncestorEvent event)
    {
    }

    /** A listener that passes each change on to the followers of source (as a colour's views redraw on it). */
    static javax.swing.event.ChangeListener createListener(com.valrinix.util.ValueWrapper source)
    {
        return e -> source.fireStateChanged();
    }

    ResizeListener(CrossplotPanel host, SelectionCollector accessMarker)
    {
        this(host);
    }

}
