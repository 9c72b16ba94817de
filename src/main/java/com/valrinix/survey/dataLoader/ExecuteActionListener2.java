/*
 * Runs a ValueSaveTask built around this listener on each action, and shows any exception from
 * creating or starting it through the owning frame.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*default*/ class ExecuteActionListener2 implements ActionListener
{
  /*default*/ final LoaderFrame owner;

  ExecuteActionListener2(LoaderFrame owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt)
  {
    try {
      new ValueSaveTask(this).execute();
    } catch (Exception ex) {
      this.owner.showError(ex);
    }
  }
}
