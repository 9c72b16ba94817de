package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Merge box of DataComparePanel: the entries of the right side count only while it is checked. */
class MergeBoxListener implements ActionListener {
    final DataComparePanel owner;

    MergeBoxListener(DataComparePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Read on every action, so the right side follows the box's current state.
        DataComparePanel.getRightSide(owner).setLinesEnabled(DataComparePanel.getMergeBox(owner).isSelected());
    }
}
