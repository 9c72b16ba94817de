/*
 * Button listener that forwards every action event to its HeaderMappingPanel, asking that panel to
 * show its edit frame.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitActionListener implements ActionListener {

  CommitActionListener(HeaderMappingPanel pw2) {
    owner = pw2;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    owner.showEditFrame();
  }

  final HeaderMappingPanel owner;
}
