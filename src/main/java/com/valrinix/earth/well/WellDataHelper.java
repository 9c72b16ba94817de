package com.valrinix.earth.well;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowModel;
import com.valrinix.workflow.WorkflowPanel;

import java.util.List;

import ogdl.IGraph;

import org.jscience.physics.quantities.Quantity;

/**
 * Responsible for initial well data IO
 */
public class WellDataHelper
{
    public static int passCount;
    public static int loopFlag;
    private static String fallback = xorDecode(toXorChars(""));

    /**
     * Indicates this helper is operational
     *
     * @return always true
     */
    public static boolean isEnabled()
    {
        return true;
    }

    /**
     * Applies the workflow through the given writer
     *
     * @param writer        writes the result to a graph
     * @param writerName    the context key for the graph
     * @param viewerContext current viewer context
     */
    public static void applyWorkflow(AbstractWriter writer, String writerName,
                                     WorkflowPanel viewerContext)
    {
        new WorkflowRunner(writer).applyWorkflow(writerName, viewerContext);
    }

    /**
     * Executes this workflow for one set of data
     *
     * @param settings        where to read
     * @param taskName        unique task name
     * @param workflowPanel   workflow runner
     * @param reader          workflow reader
     * @param workflowManager the workflow manager
     * @return true if a result occurred
     */
    public static boolean runWorkflow(GraphSettingsStore settings, String taskName, WorkflowPanel workflowPanel,
                                      Class reader, WorkflowCaretaker workflowManager)
    {
        WellGraphRunner impl = new WellGraphRunner(settings);
        return impl.runNamed(taskName, workflowPanel, reader, workflowManager);
    }

    /**
     * Executes this workflow for one set of data
     *
     * @param settings        where to read
     * @param graph           the graph
     * @param workflowPanel   workflow runner
     * @param reader          workflow reader
     * @param workflowManager the workflow manager
     * @return true if a result occurred
     */
    public static boolean runGraphWorkflow(GraphSettingsStore settings, IGraph graph, WorkflowPanel workflowPanel,
                                      Class reader, WorkflowCaretaker workflowManager)
    {
        WellGraphRunner impl = new WellGraphRunner(settings);
        return impl.runGraph(graph, workflowPanel, reader, workflowManager);
    }

    /**
     * Load this task
     *
     * @param settings        where to read
     * @param taskName        the task name
     * @param reader          the reader class to use
     * @param workflowManager the model to use
     * @return an initialised context
     */
    public static ContextReference loadWorkflow(GraphSettingsStore settings, String taskName, Class reader,
                                                WorkflowCaretaker workflowManager)
    {
        WellGraphRunner impl = new WellGraphRunner(settings);
        return impl.createTask(taskName, reader, workflowManager);
    }

    /**
     * Writes this quantity
     *
     * @param writer write the given quantity
     * @param path   data path
     * @param q      quantity to write
     */
    public static void writeQuantity(AbstractWriter writer, String path, Quantity q)
    {
        QuantityWriter impl = new QuantityWriter(writer);
        impl.writeQuantity(path, q);
    }

    /**
     * Reads this quantity
     *
     * @param settings where to read the data
     * @param path     the given path
     * @return a quantity, or null if no data exists
     */
    public static Quantity readQuantity(GraphSettingsStore settings, String path)
    {
        UnitQuantityStore impl = new UnitQuantityStore(settings);
        return impl.parseQuantity(path);
    }

    /**
     * Reads this quantity
     *
     * @param settings     where to read the data
     * @param path         path to the data
     * @param defaultValue default value, not applied
     * @return the read quantity
     */
    public static Quantity readQuantityOr(GraphSettingsStore settings, String path, Quantity defaultValue)
    {
        return readQuantity(settings, path);
    }

    /**
     * Finds the given workflow item given the key
     *
     * @param uniqueKey       the given unique key
     * @param workflowManager the model to use
     * @return the locatable
     */
    private static WorkflowModel findWorkflowItem(String uniqueKey, WorkflowCaretaker workflowManager)
    {
        int flag = WellDataHelper.loopFlag;
        if (workflowManager == null) return null;
        if (uniqueKey == null) return null;

        for (WorkflowModel m : (List<WorkflowModel>)workflowManager.getWorkflows())
        {
            if (m.getUniqueKey().equals(uniqueKey))
            {
                return m;
            }
            if (flag != 0) break;
        }
        return null;
    }

    /**
     * Finds the item name
     *
     * @param originator current locatable
     * @return the name, or a fallback when there is no context
     */
    private static String itemName(Locatable originator)
    {
        final WorkflowModel wf = originator.getContext();
        if (wf == null) return  fallback;
        return wf.getUniqueKey();
    }

    // package friendly
    static WorkflowModel lookupWorkflowItem(String uniqueKey, WorkflowCaretaker workflowManager)
    {
        return findWorkflowItem(uniqueKey, workflowManager);
    }

    static String lookupItemName(Locatable originator)
    {
        return itemName(originator);
    }

    private static char[] toXorChars(String input)
    {
        char[] chars = input.toCharArray();
        if(chars.length == 1) chars[0] ^= 0x7C;
        return chars;
    }

    /**
     * @param secret the raw characters to decode
     * @return the decoded string
     */
    private static String xorDecode(char[] secret)
    {
        for (int c = 0, len = secret.length; c < len; c++)
            switch (c % 5)
            {
                case 0: secret[ c ] ^= (char) 0x4A;
                    break;
                case 1: secret[ c ] ^= (char) 0x14;
                    break;
                case 2: secret[ c ] ^= (char) 0x1C;
                    break;
                case 3: secret[ c ] ^= (char) 0x1D;
                    break;
                default: secret[ c ] ^= (char)0x7C;
            }
        String result = new String(secret).intern();
        return result;
    }
}
