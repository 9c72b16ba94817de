package com.valrinix.util.swing;

import java.awt.event.ActionEvent;

/**
 * Delegate responsible to notify handlers to a selection in the menu.
 */
class ObjectActionListener implements java.awt.event.ActionListener {

  /** Value selected which `triggers` the action. */
  final Object value;

  /** Builder generatinng this delegate as a menu decoration. */
  final TreeMenuBuilder builder;

  /**
   * Setup with acting builder and accompanying value.
   * 
   * @param based on the builder.
   * @param decorated is the value the action belongs to.
   * 
   */
  ObjectActionListener(final TreeMenuBuilder based, final Object decorated) {
    this.builder = based;
    this.value = decorated;
  }

  /**
   * Notify handlers of selection. 
   * 
   * @param event signalling selection.
   * 
   */
@Override
public void actionPerformed(final ActionEvent event) {
  builder.onSelect(value);
}
}
