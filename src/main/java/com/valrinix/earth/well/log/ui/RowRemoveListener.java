/*
 * Removes a MediumRow from its panel's item list and then rebuilds that panel so the layout
 * reflects the shorter list.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowRemoveListener implements ActionListener
{
 final MediumListPanel workflow;
 final MediumRow row;

 RowRemoveListener(MediumRow row, MediumListPanel workflow)
 {
  this.row = row;
  this.workflow  = workflow;
 }

 @Override
 public void actionPerformed(ActionEvent event)
 {
  /* remove */
  MediumListPanel.getItems(row.owner).remove(row);
  // MediumRow passes its own owner as the workflow argument, so row.owner and the workflow field
  // refer to the same panel.
  MediumListPanel.rebuildPanel(row.owner);
 }
}
