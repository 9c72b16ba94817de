/*
 * Swing listener that forwards every button press to its owning NavigationMenuController by
 * enqueueing the one Target fixed at construction; the event itself is ignored.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.swing.Target;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
  final Target target;

  final NavigationMenuController owner;

  ButtonActionListener(final NavigationMenuController owner, final Target target) {
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    this.owner.enqueue(this.target);
  }
}
