package com.valrinix.template;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.LookupMode;
import com.valrinix.workflow.WorkflowClass;

/**
 * PATTERN: Originator-Memento <p/> Memento storage class. Stores the state of the originator, but may also lighten the state with transformations on
 * specific members from	the state.
 */
public class TargetTemplateDefinitionMemento extends Memento
{

    private String selectionStrategy;
    private Memento workflowClassMemento;

    /**
     * Constructor with originator reference.
     *
     * @param originator the originator from whom to extract the state
     */
    public TargetTemplateDefinitionMemento(TargetTemplateDefinition originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        selectionStrategy = ((TargetTemplateDefinition) getOriginator()).getWorkflowType().name();
        workflowClassMemento = ((TargetTemplateDefinition) getOriginator()).getWorkflow().getMemento();
    }

    /**
     * Creates a fully-initialised originator instance derived from the data contained in this memento.
     *
     * @return the restored originator
     */
    public TargetTemplateDefinition buildOriginator()
    {
        LookupMode lookupMode = LookupMode.valueOf(selectionStrategy);
        WorkflowClass workflowClass = (WorkflowClass) workflowClassMemento.getOriginator();
        return new TargetTemplateDefinition(lookupMode, workflowClass);
    }

    @Override
    public MementoProvider createOriginator()
    {
        return buildOriginator();
    }
}
