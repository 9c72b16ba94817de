/*
 * Keeps a menu key, label and item for an InsightApplication and, on each action, queues a
 * ReloadTask built from this listener.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

class MenuActionListener implements ActionListener {
  final String menuKey;
  final String menuLabel;
  final JMenuItem menuItem;
  final InsightApplication application;

  MenuActionListener(InsightApplication application, String menuKey, String menuLabel, JMenuItem menuItem) {
    this.application = application;
    this.menuKey = menuKey;
    this.menuLabel = menuLabel;
    this.menuItem = menuItem;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // invokeLater runs the reload on the Swing event thread only after the current event has
    // finished dispatching, not inside actionPerformed.
    SwingUtilities.invokeLater(new ReloadTask(this));
  }
}
