package com.valrinix.workflow;

class ResultTask implements Runnable
{
    final ProcessEditorPanel owner;
    final ProcessListener target;
    final TaskResult result;

    ResultTask(ProcessEditorPanel panel, ProcessListener pli, TaskResult tr)
    {
        owner = panel;
        target = pli;
        result = tr;
    }

    @Override
    public void run()
    {
        target.onChanged(result);
    }

}
