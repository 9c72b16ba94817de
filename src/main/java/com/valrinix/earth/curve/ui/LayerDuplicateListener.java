/*
 * Holds one CurveModel and its CurveScalePanel; each action asks the panel's dialog to move that
 * curve down.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerDuplicateListener
    implements ActionListener
{
    final CurveModel item;
    final CurveScalePanel panel;

    LayerDuplicateListener(CurveScalePanel panel,
                                  CurveModel item)
    {
        this.panel = panel;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The dialog is looked up at every event, not stored.
        CurveScalePanel.getDialog(panel).moveCurveDown(item);
    }
}
