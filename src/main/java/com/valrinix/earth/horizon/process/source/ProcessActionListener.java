/*
 * Action listener that, on every action event, asks FunctionListPanel to add a row to the panel
 * supplied at construction.
 */
package com.valrinix.earth.horizon.process.source;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessActionListener implements ActionListener {

    final FunctionListPanel processor;

    ProcessActionListener(FunctionListPanel p) {
        processor = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FunctionListPanel.addRowTo(processor);
    }

}
