/*
 * Calls saveCurves on the owning CurveTreePanel each time its action fires.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
 final CurveTreePanel owner;

 RefreshActionListener(CurveTreePanel owner)
 {
  this.owner = owner;
 }

 @Override
 public void actionPerformed(ActionEvent actionEvent)
 {
  owner.saveCurves();
 }
}
