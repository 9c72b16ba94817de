/*
 * A named action under a BaseViewerAction that forwards each action event, unchanged, to the
 * listener it was built with.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListenerAction extends NamedAction {
  final BaseViewerAction owner;
  final ActionListener listener;

  /**
   * The owner and the name s go to NamedAction, and the owner is also kept in a field here.
   */
  ListenerAction(final BaseViewerAction owner, final String s, final ActionListener actionlistener) {
    super(owner, s);
    this.owner = owner;
    this.listener = actionlistener;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    listener.actionPerformed(event);
  }
}/* class ListenerAction */
