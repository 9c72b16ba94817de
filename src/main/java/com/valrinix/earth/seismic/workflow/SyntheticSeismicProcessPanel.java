/*
 * Hosts the synthetic seismic step of a workflow, which takes no user input. buildProcess always
 * returns a fresh one-element list holding a new SeismicSytheticProcess, and each call for the
 * entry panel returns a new empty JPanel. Closing does nothing, and getMemento returns null, so
 * there is no state to save.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ProcessHost;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

public class SyntheticSeismicProcessPanel implements ProcessHost
{  
    @Override
    public List buildProcess() throws ValidationException2
    {
        return Arrays.asList(new SeismicSytheticProcess[] {
                new SeismicSytheticProcess()
         });
    }

    @Override
    public Container getProcessDataEntryPanel()
    {
        return new JPanel();
    }

    @Override
    public void processClosing()
    {
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return null;
    }
}
