/*
 * Forwards a button or menu action to DimensionsDialog.closeFrom for the dialog held since
 * construction, so the action closes that dialog.
 */
package com.valrinix.log.ui.fluid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
  final DimensionsDialog dialog;

  DelegatingActionListener( DimensionsDialog displayDialog ) {
    this.dialog = displayDialog;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    DimensionsDialog.closeFrom( dialog );
  }
}
