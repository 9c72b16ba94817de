/*
 * Button listener that calls FileListPanel.chooseFilesOf on its owner panel for every action event
 * it receives.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener {

  ResetButtonListener(FileListPanel pw2) {
    owner = pw2;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    FileListPanel.chooseFilesOf(owner);
  }

  final FileListPanel owner;
}
