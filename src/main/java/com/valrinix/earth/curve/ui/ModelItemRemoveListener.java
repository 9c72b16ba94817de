/*
 * Holds one CurveModel and its CurveScalePanel; each action asks the panel's dialog to move that
 * curve up.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelItemRemoveListener
    implements ActionListener
{
    final CurveModel item;
    final CurveScalePanel panel;

    ModelItemRemoveListener(CurveScalePanel panel,
                                   CurveModel item)
    {
        this.panel = panel;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The dialog is looked up at every event, not stored.
        CurveScalePanel.getDialog(panel).moveCurveUp(item);
    }
}
