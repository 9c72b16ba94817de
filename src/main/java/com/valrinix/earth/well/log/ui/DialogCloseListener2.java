/*
 * Closes a JDialog when an action fires. It first hides the dialog, then disposes it to release
 * its window resources.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Close listener for the dialog.
 */
class DialogCloseListener2 implements ActionListener
{
 final JDialog dialog;
 final CurveTreePanel owner;

 DialogCloseListener2(CurveTreePanel owner, JDialog dialog)
 {
  this.owner = owner;
  this.dialog = dialog;
 }

 @Override
 public void actionPerformed(ActionEvent actionEvent)
 {
  /* close */
  dialog.setVisible(false);
  dialog.dispose();
 }
}
