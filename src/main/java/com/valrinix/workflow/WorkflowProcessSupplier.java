package com.valrinix.workflow;

/**
 * Implemented to indicate that a process section panel is supplied.
 */
public interface WorkflowProcessSupplier {
    /**
     * Obtains the process section panel
     *
     * @return The process section panel
     */
    ProcessSectionPanel getWorkflowProcess();
}
