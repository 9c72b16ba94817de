package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Queues a {@link SumPrinterTask} on the event dispatch thread whenever an action fires.
 */
final class DeferredActionListener implements ActionListener {

    final SplitGridPanel owner;

    DeferredActionListener(SplitGridPanel splitGridPanel) {
        this.owner = splitGridPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Runnable calculateSums = new SumPrinterTask(this);
        SwingUtilities.invokeLater(calculateSums);
    }
}
