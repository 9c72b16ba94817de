/*
 * Handles the add button of the filter list. It has the panel's BlockTask add an item for the
 * panel's workflow context, then rebuilds the filter rows so the new item is drawn.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.workflow.WorkflowCaretaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddFilterListener implements ActionListener {
    final CurveFilterEntryPanel owner;

    AddFilterListener(CurveFilterEntryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WorkflowCaretaker context = owner.getWorkflowContext();
        CurveFilterEntryPanel.modelOf(owner).addItem(context);
        CurveFilterEntryPanel.refreshFilterListOf(owner);
    }

}
