/*
 * Calls the owning PopupButton's closeWriter whenever the typed character is Escape (character
 * code 27).
 */
package com.valrinix.util.ui.components;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyAdapter extends KeyAdapter {

  final PopupButton owner;

  EscapeKeyAdapter(PopupButton popupButton) {
    super();
    owner = popupButton;
  }

  @Override
  public void keyTyped(KeyEvent keyEvent) {
    if (((int)keyEvent.getKeyChar() == 27)) {
      owner.closeWriter();
    }
  }
}
