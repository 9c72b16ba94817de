/*
 * Enables the log panel exactly when the option box is unticked, then refreshes it so the display
 * matches the new state at once.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*default*/ class ToggleStateListener implements ActionListener
{
  /*default*/ final LoaderFrame owner;

  ToggleStateListener(LoaderFrame owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt)
  {
    LoaderFrame.getLogPanelOf(this.owner).enabled = (!LoaderFrame.getOptionBoxOf(this.owner).isSelected());

    LoaderFrame.getLogPanelOf(this.owner).refresh();
  }
}
