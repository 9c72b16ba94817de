/*
 * Context-menu action that, when fired, removes one fixed item from a given item list. The
 * constructor also gives the action a menu priority of 30 through ContextMenuBuilder.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.ContextMenuBuilder;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class ActionBinding extends ToolAction {
  final ItemList2 handler;

  final NamedModelItem target;

  ActionBinding(final NamedModelItem target, final String title, final ItemList2 handler) {
    super(title);
    this.target = target;
    this.handler = handler;
    ContextMenuBuilder.setActionPriority(this, 30);
  }

  @Override
  public void actionPerformed(final ActionEvent action) {
    // Each firing removes the same target captured at construction, so repeated firings call
    // removeItem with that one object again.
    this.handler.removeItem(this.target);
  }
}
