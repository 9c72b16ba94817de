package com.valrinix.workflow;

import java.util.List;

/**
 * Lists entries for a given target workflowclass
 *
 */
public interface ProcessLister {
    List listForClass(LookupMode mode, WorkflowClass workflowClass );
}
