package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The header mapping's data action: resets the trace loader frame to its first page and shows it. */
class RunActionListener implements ActionListener {
  final HeaderMappingPanel owner;

  RunActionListener(HeaderMappingPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    // The panel's showDataHelper does all the resetting and showing.
    owner.showDataHelper();
  }
}
