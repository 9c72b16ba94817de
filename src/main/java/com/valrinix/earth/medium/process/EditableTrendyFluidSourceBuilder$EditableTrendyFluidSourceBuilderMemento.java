/*
 * Captures and restores an EditableFluidSourceProcess for the workflow caretaker by storing the
 * memento of its TrendyFluid source. refresh must run before buildOriginator, because only refresh
 * sets the stored fluid memento. buildOriginator then creates a new process in the given caretaker
 * context and hands it the fluid rebuilt from that memento.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.TrendyFluid;
import com.valrinix.earth.medium.TrendyFluid$TrendyFluidMemento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

public class EditableTrendyFluidSourceBuilder$EditableTrendyFluidSourceBuilderMemento extends WorkflowCaretakerAwareMemento {
    private TrendyFluid$TrendyFluidMemento trendyFluid;

    public EditableTrendyFluidSourceBuilder$EditableTrendyFluidSourceBuilderMemento(EditableFluidSourceProcess process) throws SerialisationException {
        super(process);
    }

    public void refresh() throws SerialisationException {
        EditableFluidSourceProcess originator = (EditableFluidSourceProcess) getOriginator();
        // Reads the process's source at call time, so a later change to the process is only
        // captured by another refresh.
        trendyFluid = EditableFluidSourceProcess.getSource(originator).getConcreteMemento();
    }

    public EditableFluidSourceProcess buildOriginator(WorkflowCaretaker context) {
        EditableFluidSourceProcess process = new EditableFluidSourceProcess(context);
        TrendyFluid originator = (TrendyFluid) trendyFluid.getOriginator();
        EditableFluidSourceProcess.setSource(process, originator);
        return process;
    }
}
