/*
 * On each tree selection change, reads the selected value through the owner's getAddButton and,
 * when it wraps a LogCurve, loads that curve into the owner.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.workflow.IndexedValue;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class CurveTreeSelectionListener
    implements TreeSelectionListener
{
    final TreeWorkflowPanel owner;

    CurveTreeSelectionListener(TreeWorkflowPanel owner)
    {
        this.owner = owner;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        Object object = TreeWorkflowPanel.getAddButton(this.owner).getSelectedValue();
        try {
            // Null and non-IndexedValue selections are skipped; instanceof alone already rejects
            // null.
            if (!(object == null || !(object instanceof IndexedValue))) {
                this.owner.loadCurve((LogCurve) ((IndexedValue) object).requireValue());
            }
        } catch (ClassCastException ce) {
            ce.printStackTrace();
        }
    }
}
