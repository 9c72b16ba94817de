/*
 * Flips the card panel of a CurveFilterPanel to the card named by the newly selected combo box
 * item, whenever that item changes.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *  Switches the panel in {@link CurveFilterPanel} when the combo box item changes.
 */
class CardSwitchListener implements ItemListener
{
 final CurveFilterPanel panel;

 CardSwitchListener(CurveFilterPanel panel)
 {
  this.panel = panel;
 }

 @Override
 public void itemStateChanged(ItemEvent e)
 {
  // Changing the selection fires a DESELECTED event for the old item and a SELECTED event for the
  // new one; only the new item should pick the card.
  if (e.getStateChange() == ItemEvent.DESELECTED)
   return;

  CardLayout layout = (CardLayout)CurveFilterPanel.getCardPanel(panel).getLayout();
  // The item is cast to String, so combo entries must be strings that match the card names.
  layout.show(CurveFilterPanel.getCardPanel(panel), (String)e.getItem() );
 }
}
