package com.valrinix.workflow;

import java.util.List;

/**
 * A listener interface to be notified of the result of a workflow having run. The call back
 * will be notified when a workflow has been run or failed.
 */
public interface ResultCallback2
{
    /**
     * Notifies the callback of the workflow execution completing successfully with the
     * results
     *
     * @param panel The run panel
     * @param results The list of results from the workflow execution 
     */
    void onResult(RunPanel panel, List results);

    /**
     * Notifies the callback of the workflow run failing to complete normally
     *
     * @param panel The run panel
     * @param exception The error that occured during workflow execution
     */
    void onError(RunPanel panel, Exception exception);
}
