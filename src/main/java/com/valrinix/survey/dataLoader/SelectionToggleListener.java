/*
 * On each action, enables the whole left side when the first-step button is unselected and the
 * right side when it is selected, so the two sides are always opposite.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionToggleListener implements ActionListener {

    final DataComparePanel owner;

    SelectionToggleListener(DataComparePanel comparePanel) {

        owner = comparePanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        DataComparePanel.getLeftSide(owner).setEnabled(!DataComparePanel.getFirstStepButton(owner).isSelected());
        DataComparePanel.getRightSide(owner).setEnabled(DataComparePanel.getFirstStepButton(owner).isSelected());
    }
}
