/*
 * When the action fires, binds the owning panel's progress to the output of its formulaCombiner
 * processor and its running flag to that processor's input, then starts the processor.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyProcessorAction implements ActionListener {
    final HorizonFormPanel owner;

    ApplyProcessorAction(HorizonFormPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final HorizonProcessor activeProcessor = owner.formulaCombiner;

        owner.progress.bindTo(activeProcessor.getOutput());
        owner.running.bindTo(activeProcessor.getInput());
        activeProcessor.start();
    }
}
