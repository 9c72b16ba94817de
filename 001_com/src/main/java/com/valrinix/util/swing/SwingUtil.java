package com.valrinix.util.swing;

import javax.swing.JComponent;

public class SwingUtil
{
    public static void installMouseHandler(final JComponent comp) {
        comp.addMouseListener(
                new TooltipCopyListener(comp));
    }

    /** After a label's text and tooltip are set: installs the tooltip-copy handler, once only. */
    public static void updateLabel(final JComponent label) {
        for (java.awt.event.MouseListener l : label.getMouseListeners())
            if (l instanceof TooltipCopyListener) return;
        installMouseHandler(label);
    }
}
