package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//
// Auto scale all action handling
//
/**
 * Selects the <i>auto scale all</i> mode.
 * <p>
 * This is done by disabling the range edit components of the dialog.
 */
class AutoScaleAllListener implements ActionListener {

    final CurveScaleDialog dialog;

    /**
     * Action listener constructor.
     * 
     * @param dialog
     *            Originating dialog instantiating the listener.
     */
    AutoScaleAllListener(CurveScaleDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Sets the <code>AUTO_SCALE_ALL</code> mode and disables the range panel, the per-class editor and the per-curve range editors.
     * 
     * @param e
     *            <code>AUTO_SCALE_ALL</code> radio button action event.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        CurveScaleDialog.getScaleRange(this.dialog).setScaleType(ScaleMode.AUTO_SCALE_ALL);
        CurveScaleDialog.getRangeEditor(this.dialog).setEnabled(false);
        CurveScaleDialog.getScaleEditor(this.dialog).setAddEnabled(false);

        for (final CurveScalePanel item : CurveScaleDialog.getCurveList(this.dialog).getRows()) {
            item.setRangeEnabled(false);
        }
    }
}
