package com.valrinix.workflow;

/**
* Default factory to build the work flow. This builder creates the work flow for the
* caretaker passed.
*
*/
class DefaultWorkflowFactory implements ProcessFactory                                                                                                                     {
    final WorkflowCaretaker caretaker;

    DefaultWorkflowFactory(WorkflowCaretaker caretaker)
    {
        this.caretaker = caretaker;
    }

    @Override
    public WorkflowModel createProcess(WorkflowCaretaker caretaker)
    {
        return new WorkflowModel(caretaker);
    }
}
