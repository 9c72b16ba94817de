/*
 * Handles an action from the load panel by closing its dialog, then finishing the load if the
 * panel's controller is ready, or otherwise showing progress.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {
  final SurveyLoadPanel owner;

  ActionHandler(SurveyLoadPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.closeDialog();

    if(SurveyLoadPanel.controllerOf( this.owner).isReady()) {
      owner.finishLoading();
      // Outside test mode a ready controller ends here; in test mode progress is shown after
      // finishing as well.
      if(!LoaderFrame.testMode) return;
    }

    SurveyLoadPanel.showProgressOf( this.owner);
  }
}
