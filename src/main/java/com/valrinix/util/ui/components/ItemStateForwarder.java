package com.valrinix.util.ui.components;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateForwarder implements ItemListener { // Notifies the owner when an item's state changes
  final UnitValuePanel owner;

  ItemStateForwarder(UnitValuePanel owner) {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    owner.fireActionPerformed();
  }
}
