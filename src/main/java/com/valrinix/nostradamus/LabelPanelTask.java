package com.valrinix.nostradamus;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A task for displaying a text label in the status pane of a crossplot panel.
 */
class LabelPanelTask implements Runnable {
    final String text;
    final CrossplotPanel owner;

    LabelPanelTask(CrossplotPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        final JPanel panel = new JPanel(new BorderLayout());

        panel.add(new JLabel(text));
        CrossplotPanel.getStatusPane(owner).setContent(panel);
    }
}
