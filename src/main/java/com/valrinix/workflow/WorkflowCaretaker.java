package com.valrinix.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.Container;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.tree.DefaultTreeModel;

/**
 * The caretaker supplies the current application state (the workflows) for memento
 * processing.
 *
 * The caretaker is also used to supply application state / long lived chunks of behaviour to
 * the workflows so that they may carry out their work.
 */

public class WorkflowCaretaker extends Observable
{
    private ProcessTreeModel registry = new ProcessTreeModel();

    private Set selection;
    {
        // Initialize to just hash set
        selection = new HashSet();
    }

    private ProcessNode descriptor;

    private Object[] auxData;

    private Container container;

    private int poolSize = 0;

    private SessionFactory contextProvider;

    private ProcessExecutor executor = new ProcessRunner(poolSize);

    protected List workflows = new ArrayList();

    private WorkflowModel currentWorkflow;

    private ExecutionHistory resultCache;
    private ProcessFactory factory = new DefaultWorkflowFactory(this);
    private static String[] encodedStrings = {decodeString(prepareChars("")),
            decodeString(prepareChars(""))};

    public WorkflowCaretaker()
    {
    }

    public void setFactory(ProcessFactory factory)
    {
        this.factory = factory;
    }

    public WorkflowModel createWorkflow()
    {
        // Create the workflow
        try
        {
            WorkflowModel workflow = factory.createProcess(this);

            // Pass any supplied properties to the workflow
            workflow.setContainer(container);
            if (auxData!=null)
            {
                workflow.setArgs(auxData);
            }

            // If we have a descriptor specified then start the workflow with that descriptor
            if (descriptor!=null)
            {
                workflow.startNew(descriptor);
            }

            setCurrentWorkflow(workflow);

            return workflow;
        }
        catch (Exception e)
        {
            throw new RuntimeException(encodedStrings[1], e);
        }
    }

    /**
     * Mutator for the process descriptor to base the workflow on
     *
     * @param descriptor The descriptor to set
     */
    public void setDescriptor(ProcessNode descriptor)
    {
        this.descriptor = descriptor;
    }

    /**
     * Mutator for the parameters to form the workflow
     *
     * @param auxData The aux data to set
     */
    public void setAuxData(Object[] auxData)
    {
        this.auxData = auxData;
    }

    /**
     * Register a work flow against a class target for naming and processing
     *
     * @param targetClass Targeted class of the work flow to be registered
     * @param handler The handler class able to provide the work flow process object
     */
    public void registerWorkflow(Class targetClass, Class handler)
    {
        registry.getOrCreateRoot().addChild(new ProcessNode(targetClass.getName(), handler, targetClass));
    }

    public void addDescriptor(ProcessNode descriptor)
    {
        registry.setRoot(descriptor);
    }

    public ProcessTreeModel getRegistry()
    {
        return registry;
    }

    /**
     * Returns the list of process descriptors compatible to the current step of the workflow
     * specified. Compatibility refers to the ability of the descriptor to process the type
     * of that step
     *
     * @param workflow The workflow to compute compatible descriptors for
     * @return List The process descriptors compatible to the workflow specified
     */
    public List getCompatibleDescriptors(WorkflowModel workflow)
    {
        int flowFlag = AbstractWorkflow.flowFlag;

        // Obtain the type of the current step
        Step step = workflow.peek();
        Class param = step==null ? null : step.getType();

        // Loop through all the nodes in the workflow descriptors tree
        List alternatives = new ArrayList();

        List descriptors = registry.collectNodes();
        for (int i = 0, size = descriptors.size(); i < size; i++)
        {
            // Obtain the next descriptor
            ProcessNode availableProcesses = (ProcessNode) descriptors.get(i);

            // If it has the same signature as the step then it is compatible
            if (MethodLookup.sameSignature(param, availableProcesses.getHandlerClass()))
            {
                // Add this descriptor to those valid for this step
                alternatives.add(availableProcesses);
            }
            if (flowFlag != 0)
            {
                break;
            }
        }

        return alternatives;
    }

    /**
     * Called to ascertain whether the process descriptor passed is *available* for use in the
     * workflow model passed. Every descriptor is currently treated as available.
     *
     * @param workflow The WorkflowModel instance to check
     * @param desc The ProcessNode to test
     * @return Always true
     */
    public boolean isAvailable(WorkflowModel workflow, ProcessNode desc)
    {
        return true;
    }

    /**
     * Indicates whether the descriptor passed is available for selection to the workflow model
     * passed.
     * <p/>
     * A processor is selectable if it doesn't have children and either the workflow has no
     * steps yet or the processor is compatible to the workflow
     *
     * @param workflow The model to check selectability for
     * @param desc The ProcessNode to test
     */
    public boolean isSelectable(WorkflowModel workflow, ProcessNode desc)
    {
        // Must be a leaf in the tree
        if (!(desc.getChildren().size()==0))
        {
            return false;
        }

        // Any leaf is selectable while the workflow has no steps
        if (workflow.peek()==null)
        {
            return true;
        }

        // Obtain the compatible family of descriptors for the workflow
        List lastCompatible = getCompatibleDescriptors(workflow);

        // This descriptor is only selectable if it is in the group of compatible descriptors.
        return lastCompatible.contains(desc);
    }

    /**
     * Writes the supplied workflow to an writer so that it may be restored in future.
     *
     * @param workflow workflow to be persisted
     * @param writer The target writer for the workflow serialisation
     * @throws SerialisationException Operation failed.
     */
    public static void writeWorkflow(WorkflowModel workflow, Writer writer) throws SerialisationException
    {
        // Create a serialiser to persist the workflow to
        ReportingSerializer serialiser = new ReportingSerializer();

        // Create a memento to persist the workflow details as a whole
        Memento memento = Memento.getForInstance(workflow, WorkflowMemento.class);

        serialiser.writeMementoToWriter(memento, writer);
    }

    /**
     * Creates and initialises a workflow model from the memento stored in the reader supplied.
     *
     * @param reader The reader to source the workflow details from
     * @return The workflow restored from the reader
     */
    public WorkflowModel readWorkflow(Reader reader) throws Exception
    {
        try
        {
            // Create a serialiser to read the workflow from
            ReportingSerializer serialiser = new ReportingSerializer();

            // Read the originator memento
            WorkflowCaretakerAwareMemento member = (WorkflowCaretakerAwareMemento) serialiser.readMementoFromReader(reader);

            // Restore that workflow
            WorkflowModel workflow = (WorkflowModel) member.buildOriginator(this);

            return workflow;
        }
        catch (Exception e)
        {
            throw new RuntimeException(encodedStrings[0], e);
        }
    }

    /**
     * Mutator for the container for the gui to be applied to the workflows
     *
     * @param container The container to apply
     */
    public void setContainer(Container container)
    {
        this.container = container;
    }

    /**
     * Accessor for the application GUI container
     *
     * @return Container The application GUI container
     */
    public Container getContainer()
    {
        return container;
    }

    public Set getSelection()
    {
        return selection;
    }

    /**
     * Gets the selection filtered so that it only contains items whose target class is the
     * class specified.
     *
     * @param baseClass The class to filter for
     * @return Set The selected items of the type specified
     */
    public Set getSelectionOfType(Class baseClass)
    {
        int flowFlag = AbstractWorkflow.flowFlag;
        Set filtered = new TreeSet();

        for (Iterator i = getSelection().iterator(); i.hasNext();)
        {
            WorkflowClass selection = (WorkflowClass) i.next();
            if (selection.getTargetClass()==baseClass)
            {
                filtered.add(selection);
            }
            if (flowFlag != 0)
            {
                break;
            }
        }

        return filtered;
    }

    public void setSelection(Set selection)
    {
        this.selection = selection;
    }

    /**
     * Mutator for the pool size of the executor
     *
     * @param poolSize The pool size
     */
    public void setPoolSize(int poolSize)
    {
        this.poolSize = poolSize;
        executor = new ProcessRunner(poolSize);
    }

    /**
     * Accessor for the currently defined pool size
     *
     * @return int The pool size of the executor
     */
    public int getPoolSize()
    {
        return poolSize;
    }

    /**
     * Returns a reference to the process executor in use by the application
     *
     * @return The executor to use for actual process running
     */
    public ProcessExecutor getExecutor()
    {
        return executor;
    }

    /**
     * Obtain reference to the result tree model for the workflow results
     *
     * @return DefaultTreeModel Tree of execution results, or null if the executor doesn't cache
     */
    public DefaultTreeModel getResultTreeModel()
    {
        if ((executor instanceof CachingExecutor))
        {
            return getResultCache().getTreeModel();
        }
        else
        {
            return null;
        }
    }

    /**
     * Obtain reference to the result cache implementation for the workflow results
     *
     * @return Result cache to store the results resulting from workflow execution
     */
    public ExecutionHistory getResultCache()
    {
        if (resultCache != null)
        {
            return resultCache;
        }
        else if ((executor instanceof CachingExecutor))
        {
            return ((CachingExecutor) executor).getCache();
        }
        else
        {
            return null;
        }
    }

    /**
     * Mutator for the process executor to be utilised in instantiating process executions
     *
     * @param executor The executor to be apply to process runs
     */
    public void setExecutor(ProcessExecutor executor)
    {
        this.executor = executor;
    }

    public SessionFactory getContextProvider()
    {
        return contextProvider;
    }

    public void setContextProvider(SessionFactory contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    /**
     * Adds the workflow specified to the cached workflows and notifies observers
     *
     * @param workflow The workflow to add and display
     */
    public void addWorkflow(WorkflowModel workflow)
    {
        if (workflow==null)
        {
            throw new IllegalArgumentException();
        }

        setCurrentWorkflow(workflow);

        if (!workflows.contains(workflow))
        {
            workflows.add(workflow);
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Removes the work flow specified from the cached workflows and notifies observers
     *
     * @param workflow The workflow to be removed
     */
    public void removeWorkflow(WorkflowModel workflow)
    {
        if (workflows.contains(workflow))
        {
            workflows.remove(workflow);
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Clears the currently cached workflows
     */
    public void clearWorkflows()
    {
        workflows.clear();
        setChanged();
        notifyObservers();
    }

    /**
     * Accessor for the list of workflows
     *
     * @return Unmodifiable list of the workflows that the caretaker has access to
     */
    public List getWorkflows()
    {
        return Collections.unmodifiableList(workflows);
    }

    /**
     * Resets the currently stored workflows in the caretaker
     */
    public void resetWorkflows()
    {
        workflows.clear();
        setChanged();
        notifyObservers();
    }

    /**
     * Mutator for the latest workflow in use by the GUI
     *
     * @param currentWorkflow The workflow to reference as being in use
     */
    public void setCurrentWorkflow(WorkflowModel currentWorkflow)
    {
        this.currentWorkflow = currentWorkflow;
    }

    /**
     * Accessor for the current working workflow
     *
     * @return The workflow currently in use by the GUI
     */
    public WorkflowModel getCurrentWorkflow()
    {
        return currentWorkflow;
    }

    /**
     * Sets the result cache for the application
     *
     * @param resultCache The execution cache to record results in
     */
    public void setResultCache(ExecutionHistory resultCache)
    {
        this.resultCache = resultCache;
    }

    /**
     * Mutator for the workflow list
     *
     * @param newWorkflows The new list of workflows to specify
     */
    public void setWorkflows(List newWorkflows)
    {
        int flowFlag = AbstractWorkflow.flowFlag;
        if (newWorkflows.size()!=workflows.size()) return;
        workflows.clear();
        for (Iterator i = newWorkflows.iterator(); i.hasNext();)
        {
            WorkflowModel workflow = (WorkflowModel) i.next();
            workflows.add(workflow);
            if (flowFlag != 0)
            {
                break;
            }
        }
        setChanged();
        notifyObservers();
    }

    /**
     * Obtains the index of a workflow within those stored
     *
     * @param workflowModel The workflow to search for
     * @return The index of the workflow within those stored in the caretaker, or -1 if not present
     */
    public int indexOfWorkflow(WorkflowModel workflowModel)
    {
        int flowFlag = AbstractWorkflow.flowFlag;
        int i = 0;
        for (Iterator j = workflows.iterator(); j.hasNext(); i++)
        {
            WorkflowModel model = (WorkflowModel) j.next();
            if (model!=null && model.equals(workflowModel))
            {
                return i;
            }
            if (flowFlag != 0)
            {
                break;
            }
        }

        return -1;
    }
    private static String decodeString(char[] chars)
    {
        char[] copy = chars;
        int length = copy.length;
        for (int i = 0; i < length; i++) {
            char c = copy[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 111);
                    break;
                case 1:
                    c = (char) (c ^ 74);
                    break;
                case 2:
                    c = (char) (c ^ 86);
                    break;
                case 3:
                    c = (char) (c ^ 84);
                    break;
                default:
                    c = (char) (c ^ 96);
                    break;
            }
            copy[i] = c;
        }
        return new String(copy).intern();
    }

    private static char[] prepareChars(String args)
    {
        char[] chars = args.toCharArray();
        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 96);
        }
        return chars;
    }// end prepareChars
}
