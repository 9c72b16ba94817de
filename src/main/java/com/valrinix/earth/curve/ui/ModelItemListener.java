/*
 * Holds one CurveModel and its CurveScalePanel; each action asks the panel's dialog to remove that
 * curve.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelItemListener
    implements ActionListener
{
    final CurveModel item;
    final CurveScalePanel panel;

    ModelItemListener(CurveScalePanel panel,
                                  CurveModel item)
    {
        this.panel = panel;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The dialog is looked up at every event, not stored.
        CurveScalePanel.getDialog(panel).removeCurve(item);
    }
}
