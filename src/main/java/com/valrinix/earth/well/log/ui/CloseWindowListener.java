/*
 * Hides the owning WellLogWindow when the action fires; the frame is kept, so a later show()
 * reuses it.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseWindowListener implements ActionListener
{
 final WellLogWindow owner;

 CloseWindowListener(WellLogWindow owner)
 {
  this.owner = owner;
 }

 @Override
 public void actionPerformed(ActionEvent event)
 {
  owner.hide();
 }
}
