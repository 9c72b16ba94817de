/*
 * On each action event, advances the horizon selection in the application's model through
 * Horizon.selectNext; the event itself is not inspected.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHorizonsAction implements ActionListener {
  final InsightApplication application;

  ShowHorizonsAction(InsightApplication application) {
    this.application = application;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    Horizon.selectNext(application.model);
  }
}
