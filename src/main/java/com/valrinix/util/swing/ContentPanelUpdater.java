package com.valrinix.util.swing;

import java.awt.Component;

/**
 * Updater class placing the content of a content panel.
 */
class ContentPanelUpdater implements java.lang.Runnable {
  /** Content to place; if null the fallback of the panel is used. */
  final Component component;

  /** Panel whose content will be performed. */
  final ContentPanel panel;

  /**
   * Setup a runnable performing component update.
   * 
   * @param basePanel on which component will be placed
   * @param target default component to be placed
   */
  ContentPanelUpdater(final ContentPanel basePanel, final Component target) {
    this.panel = basePanel;
    this.component = target;
  }

  /**
   * Clean the panel, populating it with the default component if set, otherwise the fallback.
   */
  @Override
  public void run() {

    this.panel.removeAll();
    this.panel.add(null != this.component ? this.component : ContentPanel.getFallback(this.panel));
    this.panel.revalidate();
    this.panel.repaint();
  }
}
