/*
 * Clears the owning view's previous image and resets its cache when an action fires.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerAdapter implements ActionListener {
  final CachedImageView owner;

  ActionListenerAdapter(final CachedImageView owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    CachedImageView.setPreviousImage(owner, null);
    CachedImageView.resetCache(owner);
  }
}
