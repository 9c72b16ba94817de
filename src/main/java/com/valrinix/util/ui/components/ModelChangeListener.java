/*
 * Any change, whatever the event, goes to ToolbarEditPanel.updateVisibility for the owner, which
 * the listener holds for its whole life.
 */
package com.valrinix.util.ui.components;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

  // model was changed, update the panel's visibility
  class ModelChangeListener implements ChangeListener {

    final ToolbarEditPanel owner;

    ModelChangeListener(ToolbarEditPanel owner) {
      this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
      ToolbarEditPanel.updateVisibility (owner);
    }
  }
