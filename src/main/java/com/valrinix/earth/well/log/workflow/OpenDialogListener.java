/*
 * On each action event, opens a new LogSourceTableDialog for the owning panel, so repeated clicks
 * create separate dialogs that all read the same panel.
 */
package com.valrinix.earth.well.log.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 Listener that opens the table dialog for the panel.
 */
class OpenDialogListener implements ActionListener
{
  final LogSourcePanel owner;

  OpenDialogListener( LogSourcePanel owner )
  {
    this.owner = owner;
  }

  public void actionPerformed( ActionEvent actionEvent )
  {
    LogSourceTableDialog dialog = new LogSourceTableDialog( owner );
    dialog.showDialog();
  }
}
