/*
 * On any change, sets the owner's text field font to the owner's current value, which must be a
 * Font or the cast fails.
 */
package com.valrinix.util.ui.components;

import java.awt.Font;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FontSyncListener implements ChangeListener
{
final ToolbarEditPanel owner;
  FontSyncListener(ToolbarEditPanel owner)
  {
    this.owner = owner;    
  }
  @Override
  public void stateChanged(ChangeEvent e)
  {
    ToolbarEditPanel.getTextField(owner).setFont((Font) owner.valueSource.getValue());
  }
}
