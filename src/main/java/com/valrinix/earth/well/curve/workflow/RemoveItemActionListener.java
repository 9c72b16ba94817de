/*
 * When an action fires, removes the curve row at the index fixed when the listener was created
 * from its CrossPlotProcessBuilder, then has that builder refresh its rows.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveItemActionListener implements ActionListener
{
    CrossPlotProcessBuilder owner;
    int index;

    public RemoveItemActionListener(CrossPlotProcessBuilder owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        CrossPlotProcessBuilder.getCurveRows(owner).remove(index);
        CrossPlotProcessBuilder.refreshRows(owner);
    }
}
