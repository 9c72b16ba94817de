/*
 * Resets the crossplot panel's viewport to its settings' top and base ranges, each expanded by
 * 4.0.
 */
package com.valrinix.experimental;

class RefreshTask implements Runnable {
  final DeferredActionListener host;

  RefreshTask(DeferredActionListener host) {
    this.host = host;
  }

  @Override
  public void run() {
    CrossplotPanel.getSettings(host.owner).setViewport(
        CrossplotPanel.getSettings(host.owner).getTopRange()
            .expand(4.0),
        CrossplotPanel.getSettings(host.owner).getBaseRange()
            .expand(4.0));
  }
}
