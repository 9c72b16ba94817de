package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the target's applyMeanSelection, ignoring the event's details.
 */
class RefreshListener3 implements ActionListener
{
    final ExportOptionsPanel target;

    RefreshListener3(final ExportOptionsPanel target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
        target.applyMeanSelection();
    }
}
