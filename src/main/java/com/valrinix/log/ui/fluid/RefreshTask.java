/*
 * Runnable that asks the wrapped scale panel to reload its scale each time it runs.
 */
package com.valrinix.log.ui.fluid;

class RefreshTask implements Runnable {
    final TrackScalePanel scalePanel;

    RefreshTask(final TrackScalePanel scalePanel) {
        this.scalePanel = scalePanel;
    }

    @Override
    public void run() {
        this.scalePanel.reloadScale();
    }
}
