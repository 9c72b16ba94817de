package com.valrinix.workflow;

import com.valrinix.util.ValidationException2;

import java.util.Iterator;
import java.util.List;

/**
 * The CachingExecutor runs the workflows passed one after the other, supplying the result of
 * each workflow as the context for the next, and records the results in an execution cache.
 *
 */
public class CachingExecutor implements ProcessExecutor
{
    /** The result cache in use by the executor */
    private ExecutionHistory cache = new ExecutionHistory();

    /** The executor for the actual process runs */
    private final ProcessExecutor executor = new ProcessRunner(0);
    private static String encodedStrings = decodeString(prepareChars(""));

    public CachingExecutor()
    {
    }

    public List executeAll(WorkflowModel[] workflows) throws InterruptedException, ValidationException2
    {
        // Obtain the results from the workflows
        List results = runWorkflows(workflows);

        // Commit the workflows into the result cache
        cache.commit();

        // Pass back the result list
        return results;
    }

    /**
     * Accessor for the result cache in use by the executor
     *
     * @return The result cache in use  by the executor
     */
    public ExecutionHistory getCache()
    {
        return cache;
    }

    /**
     * Runs the workflows and caches the results
     *
     * @param workflows The workflows to run
     * @throws InterruptedException An interrupt occurred
     */
    private List runWorkflows(WorkflowModel[] workflows) throws InterruptedException, ValidationException2
    {
        int flowFlag = AbstractWorkflow.flowFlag;

        // Create the context to book end the workflows with
        SessionFactory context = workflows[0].getParent().getContextProvider();

        List results = null;

        // Run each of the workflows on the array
        for (int i = 0, length = workflows.length; i < length; i++)
        {
            // Obtain the next workflow to run
            WorkflowModel workflow = workflows[i];

            // Create the tail end of the workflow
            LoadProcessProvider tail = new LoadProcessProvider(getCache(), context);

            workflow.insert(0, new Step(tail, encodedStrings, LoadProcess.class));

            // Submit the workflow through the execution pipeline
            results = executor.execute(workflow);

            // Apply the context for this workflow to the next one
            Iterator resultSet = results.iterator();
            while (resultSet.hasNext())
            {
                // Determine whether good data or an error was returned
                TaskResult result = (TaskResult) resultSet.next();
                if (result.hasError())
                {
                    // Don't step any further
                    return results;
                }

                // Pass the result as the new context
                ValueStore newSession = (ValueStore) result.getValue();
                context = new ResultContextProvider(this, newSession);
                if (flowFlag != 0)
                {
                    break;
                }
            }

            // Record the results for the workflow in the results cache
            cache.addValues(workflow, results);
            if (flowFlag != 0)
            {
                return results;
            }
        }

        return results;
    }

    @Override
    public List execute(WorkflowModel workflow) throws InterruptedException, ValidationException2
    {
        // Delegate to the executeAll(WorkflowModel[]) method
        WorkflowModel[] workflows = new WorkflowModel[] { workflow };

        return executeAll(workflows);
    }
    private static String decodeString(char[] chars) {
        char[] copy = chars;
        int length = copy.length;
        for (int i = 0; i < length; i++) {
            char c = copy[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 126);
                    break;
                case 1:
                    c = (char) (c ^ 33);
                    break;
                case 2:
                    c = (char) (c ^ 110);
                    break;
                case 3:
                    c = (char) (c ^ 106);
                    break;
                default:
                    c = (char) (c ^ 94);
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
            chars[0] = (char)(chars[0]^94);
        }
        return chars;
    }// end prepareChars
}
