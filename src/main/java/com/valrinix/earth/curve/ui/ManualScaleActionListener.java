/*
 * On an action event, switches the owning CurveScaleDialog to per-curve manual scaling. It sets
 * the scale type to MANUALLY_SCALE_INDIV, disables the shared range editor and the scale editor's
 * add control, then enables the range controls on the curve list's row panels, so each curve gets
 * its own range in place of the shared one.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

class ManualScaleActionListener implements ActionListener
{
    final CurveScaleDialog owner;

    ManualScaleActionListener(final CurveScaleDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        final int sk = ScaleSettings.sentinel;
        final ManualScaleActionListener self = this;
        CurveScaleDialog.getScaleSettings(self.owner).setScaleType(ScaleMode.MANUALLY_SCALE_INDIV);
        CurveScaleDialog.getRangeEditor(self.owner).setEnabled(false);
        CurveScaleDialog.getScaleEditor(self.owner).setAddEnabled(false);
        final java.util.List panels = CurveScaleDialog.getCurveList(self.owner).getRows();
        Iterator panelIterator = panels.iterator();
        while (true) {
            if (!panelIterator.hasNext()) {
                break;
            }
            final CurveScalePanel scalePanel = (CurveScalePanel)panelIterator.next();
            scalePanel.setRangeEnabled(true);
            // With ScaleSettings.sentinel at zero every row panel is enabled. Any other value
            // stops the loop after the first row.
            if (sk == 0) {
                continue;
            }
            break;
        }
    }
}
