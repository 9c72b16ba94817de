/*
 * Whenever the popup menu action fires, runs the handler of the chart model reached through the
 * menu's owner.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener
    implements ActionListener
{
    final ChartPopupMenu owner;
    
    ExecuteActionListener(ChartPopupMenu owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        ChartDisplayPanel.getChartModel(owner.owner).getHandler().execute();
    }
}
