package com.valrinix.template;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.LookupMode;
import com.valrinix.workflow.WorkflowClass;

/**
 * A single target of a track template: a workflow class along with the
 * lookup mode used for it.
 * <p/>
 * <p/> The class also provides the means of reading/writing a target definition
 * from/to storage.
 */
public class TargetTemplateDefinition implements MementoProvider
{
    private WorkflowClass workflow;
    private LookupMode workflowType;

    public TargetTemplateDefinition()
    {
        this(null, null);
    }

    public TargetTemplateDefinition(LookupMode workflowType,
                                    WorkflowClass workflowClass)
    {
        this.workflowType = workflowType;
        workflow = workflowClass;
    }

    public WorkflowClass getWorkflow()
    {
        return workflow;
    }

    public void setWorkflow(WorkflowClass workflow)
    {
        this.workflow = workflow;
    }

    public LookupMode getWorkflowType()
    {
        return workflowType;
    }

    public void setWorkflowType(LookupMode workflowType)
    {
        this.workflowType = workflowType;
    }

    @Override
    public String toString()
    {
        return workflow + ":" + workflowType;
    }

    public TargetTemplateDefinitionMemento createMemento() throws SerialisationException {
        return ((TargetTemplateDefinitionMemento) Memento.getForInstance(this, TargetTemplateDefinitionMemento.class));
    }

    /**
     * Dumps the current state into storage
     */
    public void saveTo(AbstractWriter writer, String loggingDetails)
    {
        TargetTemplateWriter targetTemplateWriter = new TargetTemplateWriter(this, writer);
        targetTemplateWriter.writeTarget(loggingDetails);
    }

    /**
     * Reads the state of this object from storage.
     */
    public void loadFrom(GraphSettingsStore graphSource, String key, Class clazz)
    {
        TargetTemplateReader targetTemplateReader = new TargetTemplateReader(this, graphSource);
        targetTemplateReader.readTarget(key, clazz);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
            return createMemento();
    }
}
