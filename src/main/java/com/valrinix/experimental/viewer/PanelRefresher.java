package com.valrinix.experimental.viewer;

import javax.swing.JPanel;

/**
 * Hands the owner panel its content once that is showing.
 */
class PanelRefresher implements Runnable {
    final BaseViewerPanel owner;
    final JPanel panel;

    PanelRefresher(BaseViewerPanel owner, JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void run() {
        owner.onPanelReady(panel);
    }
}
