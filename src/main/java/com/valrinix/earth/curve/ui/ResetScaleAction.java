/*
 * Button listener that re-applies the owning toolbar's range through RangeToolbar.callApplyRange.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetScaleAction implements ActionListener
{
    final RangeToolbar owner;
    
    ResetScaleAction(RangeToolbar owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        RangeToolbar.callApplyRange(owner);
    }
}
