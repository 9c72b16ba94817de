/*
 * Any action marks the owning SettingsPanel as confirmed; nothing here ever sets it back to false.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*default*/ class ToggleActionListener implements ActionListener
{
  /*default*/ final SettingsPanel owner;

  ToggleActionListener(SettingsPanel owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt)
  {
    SettingsPanel.setConfirmed(this.owner, true);
  }
}
