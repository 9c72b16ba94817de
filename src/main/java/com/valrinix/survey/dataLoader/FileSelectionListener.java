/*
 * Turns a chosen file name into a SurveyFileLoadTask posted with invokeLater, so the load runs on
 * the Swing event thread after the current event finishes.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.FileSetListener2;

import javax.swing.SwingUtilities;

class FileSelectionListener implements FileSetListener2 {
    final SurveyDataPanel owner;
    FileSelectionListener(SurveyDataPanel owner) {
      this.owner = owner;
    }
  public void fileSet(String fileName) {
    SwingUtilities.invokeLater(new SurveyFileLoadTask(this, fileName));
  }
}
