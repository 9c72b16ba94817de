package com.valrinix.workflow;

/** Base class from which all aux work flow implementations should extend */
public abstract class AuxiliaryWorkflow extends AbstractWorkflow {
    public AuxiliaryWorkflow()
    {
        super();
    }

    public AuxiliaryWorkflow(WorkflowCaretaker caretaker)
    {
        super(caretaker);
    }

    public abstract void setAux(Object[] objects);
}
