package com.valrinix.earth.well.curve.workflow;

public class WorkflowSettings {
    /**
     * The workflow instance status.
     **/
    public PointSet status = PointSet.NOT_SPECIFIED;
    /**
     * The user-defined instance flag setting.
     **/
    public boolean flagged = false;
    /**
     * The user-defined friendly label for the instance.
     **/
    public String label = "";
    /**
     * A free-form comment string.
     **/
    public String comment = "";
}
