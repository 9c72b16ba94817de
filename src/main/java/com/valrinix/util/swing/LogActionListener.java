package com.valrinix.util.swing;

import com.valrinix.util.logging.LogConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that cycles the logging level when an action fires
 */
final class LogActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent evt) {
        LogConfig.cycleLevel();
    }
}
