/*
 * Supplies the workflow with an inverse-distance extrapolation step that has no settings: the
 * entry panel is a blank JPanel, each buildProcess call returns a one-element list holding a new
 * IWDExtrapolationProcess, and getMemento returns the memento made for this instance.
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

public class IWDExtrapolationProcessBuilder implements ProcessHost {

    @Override
    public Container getProcessDataEntryPanel() {
        return new JPanel();
    }

    @Override
    public List buildProcess() throws ValidationException2 {
        IWDExtrapolationProcess process = new IWDExtrapolationProcess();
        return Arrays.asList(new IWDExtrapolationProcess[]{process});
    }

    @Override
    public void processClosing() {
    }

    /**
     * Obtains the IWDExtrapolationProcessBuilder$IWDMemento for this builder from
     * Memento.getForInstance and casts it to that type.
     */
    public IWDExtrapolationProcessBuilder$IWDMemento getIWDMemento() throws SerialisationException {
        return (IWDExtrapolationProcessBuilder$IWDMemento) Memento.getForInstance(this, IWDExtrapolationProcessBuilder$IWDMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return this.getIWDMemento();
    }
}
