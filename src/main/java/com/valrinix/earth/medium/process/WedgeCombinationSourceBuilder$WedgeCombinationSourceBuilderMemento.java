/*
 * Saves and restores a WedgeCombinationSourceBuilder. refresh captures a memento of the workflow
 * selected in each of the top, middle and bottom selectors, plus a memento of the wedge parameters
 * that the builder currently produces. createOriginator makes a new builder for a caretaker,
 * restores the three selections and then restores the wedge. buildOriginator simply delegates to
 * createOriginator.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.wedge.WedgeInversionParameters;
import com.valrinix.earth.wedge.WedgeInversionParametersMemento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

public class WedgeCombinationSourceBuilder$WedgeCombinationSourceBuilderMemento
    extends WorkflowCaretakerAwareMemento
{
    /**
     * These four fields stay null until refresh runs, and createOriginator dereferences all of
     * them, so refresh must run first.
     */
    private WorkflowLatestResultMemento upper;
    private WorkflowLatestResultMemento middle;
    private WorkflowLatestResultMemento lower;
    private WedgeInversionParametersMemento parameters;

    public WedgeCombinationSourceBuilder$WedgeCombinationSourceBuilderMemento(WedgeCombinationSourceBuilder originator)
        throws SerialisationException
    {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException
    {
        // Assumes the originator passed to the constructor was a WedgeCombinationSourceBuilder.
        WedgeCombinationSourceBuilder originator = (WedgeCombinationSourceBuilder)this.getOriginator();

        // Snapshots the workflow behind each current selection, so the memento reflects the
        // selections at the moment refresh is called.
        this.upper = originator.getTopSelector().getSelection().getWorkflow().createMemento();

        this.middle = originator.getMiddleSelector().getSelection().getWorkflow().createMemento();

        this.lower = originator.getBottomSelector().getSelection().getWorkflow().createMemento();

        // The parameters are rebuilt through buildWedge at refresh time rather than read from a
        // stored value.
        this.parameters = originator.buildWedge().createMemento();
    }

    public WedgeCombinationSourceBuilder createOriginator(WorkflowCaretaker caretaker) {
        WedgeCombinationSourceBuilder newInstance = new WedgeCombinationSourceBuilder(caretaker);
        // Upper goes back to the top selector, middle to the middle selector and lower to the
        // bottom selector, each recreated for the new caretaker.
        newInstance.getTopSelector().setSelection(this.upper.createOriginator(caretaker));
        newInstance.getMiddleSelector().setSelection(this.middle.createOriginator(caretaker));
        newInstance.getBottomSelector().setSelection(this.lower.createOriginator(caretaker));
        // The selections are restored before the wedge parameters, which are cast from the
        // parameters memento's originator.
        newInstance.restoreWedge((WedgeInversionParameters)this.parameters.getOriginator());
        return newInstance;
    }

    @Override
    public MementoProvider buildOriginator(WorkflowCaretaker caretaker)
    {
        return createOriginator(caretaker);
    }
}
