/*
 * Starts a new load on the owning loader frame each time the action it is attached to fires.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener4 implements ActionListener {
  final LoaderFrame owner;

  RefreshListener4(LoaderFrame owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.startLoad();
  }
}
