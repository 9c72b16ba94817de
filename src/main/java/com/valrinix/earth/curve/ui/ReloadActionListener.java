/*
 * Its action only hides the owning CurveScaleDialog; nothing is applied or reloaded here.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener
    implements ActionListener
{
    final CurveScaleDialog owner;

    ReloadActionListener(CurveScaleDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        CurveScaleDialog.hideDialogFor(owner);
    }
}
