/*
 * Lets the user configure a Lagrangian four-point interpolation step. The entry panel wraps an
 * InlineCrossLineOrderPanel, and buildProcess reads its two checkboxes and order choice into a new
 * process that it returns in a one-element list. The static accessors give other classes in this
 * package read and write access to the two private panels.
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

public class Lagrangian4PointInterpolationProcessBuilder implements ProcessHost {

    private JPanel dataEntryPanel;
    private InlineCrossLineOrderPanel iclcPanel;

    public Lagrangian4PointInterpolationProcessBuilder() {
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
        // The first checkbox, the second checkbox and the positive-order choice become the
        // firstDirection, secondDirection and increasing arguments passed up through
        // AbstractHoleFillProcess. The panel is read at build time, so later edits do not change
        // processes already built.
        Lagrangian4PointInterpolationProcess process = new Lagrangian4PointInterpolationProcess(iclcPanel.isFirstCheckBoxSelected(),
                iclcPanel.isSecondCheckBoxSelected(),
                iclcPanel.isPositiveOrder());
        return Arrays.asList(new Lagrangian4PointInterpolationProcess[]{process});
    }

    @Override
    public void processClosing() {
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return (Lagrangian4PointInterpolationProcessBuilder$Lagrangian4PointInterpolationProcessBuilderMemento) Memento.getForInstance(this, Lagrangian4PointInterpolationProcessBuilder$Lagrangian4PointInterpolationProcessBuilderMemento.class);
    }

    static JPanel getContainer(Lagrangian4PointInterpolationProcessBuilder builder) {
        return builder.dataEntryPanel;
    }

    static InlineCrossLineOrderPanel getPanel(Lagrangian4PointInterpolationProcessBuilder builder) {
        return builder.iclcPanel;
    }

    /**
     * Replaces only the field. dataEntryPanel keeps showing the old panel unless the caller also
     * swaps it in there, as the LinearInterpolationProcessBuilder memento does for its own
     * builder.
     */
    static void setPanel(Lagrangian4PointInterpolationProcessBuilder builder, InlineCrossLineOrderPanel panel) {
        builder.iclcPanel = panel;
    }
}
