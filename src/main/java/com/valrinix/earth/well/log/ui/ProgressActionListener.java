/*
 * Starts a WellLogWindow synthesis run when its action fires. It goes through the package-static
 * startProgress, which opens the progress dialog.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressActionListener implements ActionListener
{
 final WellLogWindow owner;

 ProgressActionListener(WellLogWindow owner)
 {
  this.owner = owner;
 }

 @Override
 public void actionPerformed(ActionEvent e)
 {
  WellLogWindow.startProgress(owner);
 }
}
