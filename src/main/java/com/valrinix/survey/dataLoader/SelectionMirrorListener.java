/*
 * On each action, enables the first group on the left side when the second-step button is
 * unselected, and on the right side when it is selected, so exactly one side has it enabled.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionMirrorListener implements ActionListener {

    final DataComparePanel owner;

    SelectionMirrorListener(DataComparePanel comparePanel) {

        owner = comparePanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        DataComparePanel.getLeftSide(owner).setFirstGroupEnabled(!DataComparePanel.getSecondStepButton(owner).isSelected());
        DataComparePanel.getRightSide(owner).setFirstGroupEnabled(DataComparePanel.getSecondStepButton(owner).isSelected());
    }
}
