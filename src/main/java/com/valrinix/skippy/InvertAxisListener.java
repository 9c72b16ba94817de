/*
 * Each action event toggles the inverted flag of the given JFreeChart axis, so two events restore
 * the original direction.
 */
package com.valrinix.skippy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jfree.chart.axis.ValueAxis;

class InvertAxisListener implements ActionListener
{
    public InvertAxisListener(ScatterPlot paramPanel, ValueAxis paramValueAxis)
    {
        this.plot = paramPanel;
        this.axis = paramValueAxis;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        this.axis.setInverted(this.axis.isInverted() ? false : true);
    }

    private ValueAxis axis;
    final ScatterPlot plot;
}
