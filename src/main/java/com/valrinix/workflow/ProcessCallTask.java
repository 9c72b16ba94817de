/*
 * Wraps a refresh call to a ProcessListener as a Runnable, so the call can be handed to anything
 * that runs tasks.
 */
package com.valrinix.workflow;

class ProcessCallTask implements Runnable
{
    final ProcessEditorPanel owner;
    final ProcessListener target;

    ProcessCallTask(ProcessEditorPanel panel, ProcessListener pli)
    {
        owner = panel;
        target = pli;
    }

    @Override
    public void run()
    {
        target.onRefresh();
    }

}
