/*
 * When run, calls ItemListPanel.buildView with the panel it was constructed with.
 */
package com.valrinix.util;

class WorkerRunnable implements Runnable {
  WorkerRunnable(ItemListPanel itemListPanel) {
    this.itemListPanel = itemListPanel;
  }

  final ItemListPanel itemListPanel;
  @Override
  public void run() {
    ItemListPanel.buildView(itemListPanel);
  }

}
