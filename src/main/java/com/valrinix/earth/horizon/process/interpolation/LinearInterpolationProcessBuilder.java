/*
 * Lets the user configure a LinearInterpolationProcess through an embedded
 * InlineCrossLineOrderPanel. Its two checkboxes and its order choice become the process's
 * constructor flags, and buildProcess returns the new process in a one-element list.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ProcessHost;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

public class LinearInterpolationProcessBuilder implements ProcessHost {

    /**
     * Package-private so that this builder's memento class can replace iclcPanel and rebuild the
     * contents of dataEntryPanel when it restores a builder.
     */
    JPanel dataEntryPanel;
    InlineCrossLineOrderPanel iclcPanel;

    public LinearInterpolationProcessBuilder() {
        dataEntryPanel = new JPanel();
        iclcPanel = new InlineCrossLineOrderPanel();
        dataEntryPanel.add(iclcPanel);
    }

    @Override
    public Container getProcessDataEntryPanel() {
        return dataEntryPanel;
    }

    @Override
    public List buildProcess() throws ValidationException2 {
        // The panel is read at build time, so later edits to it do not change processes already
        // built.
        LinearInterpolationProcess process = new LinearInterpolationProcess(iclcPanel.isFirstCheckBoxSelected(),
                iclcPanel.isSecondCheckBoxSelected(),
                iclcPanel.isPositiveOrder());
        return Arrays.asList(new LinearInterpolationProcess[]{process});
    }

    @Override
    public void processClosing() {
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return (LinearInterpolationProcessBuilder$LinearInterpolationProcessBuilderMemento) Memento.getForInstance(this, LinearInterpolationProcessBuilder$LinearInterpolationProcessBuilderMemento.class);
    }
}
