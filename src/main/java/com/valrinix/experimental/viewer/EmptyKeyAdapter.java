/*
 * A key adapter that overrides nothing, so every key event it receives is ignored.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyAdapter;

class EmptyKeyAdapter extends KeyAdapter {
  final KeyConsumingOverlay owner;

   EmptyKeyAdapter(KeyConsumingOverlay owner) {
    this.owner = owner;
  }
}
