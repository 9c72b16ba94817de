package com.valrinix.util.swing;

import javax.swing.JComponent;

public class SwingUtil
{
    public static void installMouseHandler(final JComponent comp) {
        comp.addMouseListener(
                new TooltipCopyListener(comp));
    }

    /** Installs the tooltip-copy handler on a label whose text and tooltip were just set, once only. */
    public static void updateLabel(final JComponent label) {
        for (java.awt.event.MouseListener l : label.getMouseListeners())
            if (l instanceof TooltipCopyListener) return;
        installMouseHandler(label);
    }
}
