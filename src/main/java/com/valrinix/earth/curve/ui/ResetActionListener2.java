/*
 * Its action switches the owning dialog's scale settings to a non-logarithmic scale and does
 * nothing else.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener2
    implements ActionListener
{
    final CurveScaleDialog owner;

    ResetActionListener2(CurveScaleDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        CurveScaleDialog.getScaleSettings(owner).setLogScale(false);
    }
}
