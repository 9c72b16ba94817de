/*
 * Keeps the right side's point editing in step with the overwrite check box: each action on it
 * enables points only while the box is selected.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxStateListener implements ActionListener {
    final DataComparePanel owner;
    CheckBoxStateListener(DataComparePanel owner) {
      this.owner = owner;
    }
  public void actionPerformed(ActionEvent e) {
    DataComparePanel.getRightSide(owner).setPointsEnabled( DataComparePanel.getOverwriteBox(owner).isSelected() );
  }
}
