/*
 * Supplies the workflow with a closest-point extrapolation step that has no settings: the entry
 * panel is a blank JPanel, each buildProcess call returns a one-element list holding a new
 * ClosestPointExtrapolationProcess, and getMemento returns the memento made for this instance.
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

public class ClosestPointExtrapolationProcessBuilder implements ProcessHost {

    @Override
    public Container getProcessDataEntryPanel() {
        return new JPanel();
    }

    @Override
    public List buildProcess() throws ValidationException2 {
        ClosestPointExtrapolationProcess process = new ClosestPointExtrapolationProcess();
        return Arrays.asList(new ClosestPointExtrapolationProcess[]{process});
    }

    @Override
    public void processClosing() {
    }

    /**
     * Asks Memento.getForInstance for a ClosetPointExtrapolationProcessBuilder$CPMemento tied to
     * this builder and casts the result to that type; getMemento returns this value.
     */
    public ClosetPointExtrapolationProcessBuilder$CPMemento getClosestPointMemento() throws SerialisationException {
        return (ClosetPointExtrapolationProcessBuilder$CPMemento) Memento.getForInstance(this, ClosetPointExtrapolationProcessBuilder$CPMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getClosestPointMemento();
    }
}
