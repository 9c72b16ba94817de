package com.valrinix.workflow;

/**
 * Creates workflow models for a context
 */
public interface ProcessFactory {

   /**
    * @param context The context the model will be created for
    * @return The newly created model
    */
   WorkflowModel createProcess(final WorkflowCaretaker context);
}
