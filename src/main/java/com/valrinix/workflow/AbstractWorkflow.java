package com.valrinix.workflow;

import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.List;
import java.util.Set;

import javax.swing.tree.TreeModel;

/**
 * Abstract class that implements common Workflow instance behaviours
 */
public abstract class AbstractWorkflow implements WorkflowInstance
{
    private WorkflowCaretaker caretaker;
    private WorkflowModel parentWorkflow;
    private ExecutionHistory executionCache;

    /** When non-zero, loops checking this flag stop after their first pass */
    public static int flowFlag;
    public static int breakFlag;

    public AbstractWorkflow()
    {
    }

    public AbstractWorkflow(WorkflowCaretaker caretaker)
    {
        this.caretaker = caretaker;
        parentWorkflow = caretaker.getCurrentWorkflow();
        executionCache = caretaker.getResultCache();
    }

    /**
     * Accessor for the workflow caretaker
     *
     * @return The caretaker in use by the instance
     */
    public WorkflowCaretaker getWorkflowCareTaker()
    {
        return caretaker;
    }

    public Step createStep(ProcessHost host, ProcessNode node)
    {
        return new Step(host, node);
    }

    protected Set getWorkflowClassesForTargetType(Class target)
    {
        return caretaker.getSelectionOfType(target);
    }

    public TreeModel getResultExecutionTreeModel()
    {
        return caretaker.getResultTreeModel();
    }

    public void setParentWorkflow(WorkflowModel model)
    {
        parentWorkflow = model;
        caretaker = parentWorkflow.getParent();
    }

    public WorkflowModel getParentWorkflow()
    {
        return parentWorkflow;
    }

    public TaskResult executeTilNow() throws Throwable
    {
        // Obtain the executor for the run
        ProcessExecutor executor = caretaker.getExecutor();

        // Clone the current list and remove myself from it
        WorkflowModel clone = new WorkflowModel(parentWorkflow);
        clone.removeTop();

        // Run the clone
        List results = executor.execute(clone);

        // Retrieve the result
        TaskResult result = (TaskResult) results.get(0);

        // Check that no error was encountered during the prior work flow
        if (result.getError()!=null)
        {
            throw result.getError();
        }

        return result;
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

    public ExecutionHistory getExecutionCache()
    {
        return executionCache;
    }

    @Override
    public void handleEvent(AbstractWriter event)
    {
    }

    @Override
    public void handleMessage(GraphSettingsStore message)
    {
    }
}
