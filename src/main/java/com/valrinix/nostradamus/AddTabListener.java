/*
 * Turns the two curve choices in a dialog into a new crossplot tab on the owning panel, then
 * closes the dialog. The crossplot type is built from the current selections of both combos, and
 * its text form becomes the tab title.
 */
package com.valrinix.nostradamus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;

class AddTabListener implements ActionListener
{
   final JComboBox firstCombo;
   final JComboBox secondCombo;
   final JFrame dialog;
   final CrossplotPanel owner;

   AddTabListener(CrossplotPanel owner, JComboBox firstCombo, JComboBox secondCombo, JFrame dialog)
   {
      this.owner = owner;
      this.firstCombo = firstCombo;
      this.secondCombo = secondCombo;
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // The casts assume both combos hold CurveDescriptor items; any other selected object raises
      // ClassCastException before a tab is added.
      CrossplotType crossplotType = CrossplotType.of((CurveDescriptor)this.firstCombo.getSelectedItem(), (CurveDescriptor)this.secondCombo.getSelectedItem());
      CrossplotPanel.getLithofluidTabs(this.owner).addTab(crossplotType.toString(), CrossplotPanel.createLithofluidPanelFor(this.owner, crossplotType));
      // Disposing only after the tab is added means a failure above leaves the dialog open.
      this.dialog.dispose();
   }
}
