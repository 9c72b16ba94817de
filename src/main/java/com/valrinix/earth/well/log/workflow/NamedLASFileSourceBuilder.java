/*
 * Same LAS source builder with editable names turned on, so each curve row gets a name field and
 * collectCurves renames curves.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.workflow.WorkflowCaretaker;

public class NamedLASFileSourceBuilder extends LASFileSourceBuilder {

  public NamedLASFileSourceBuilder(WorkflowCaretaker caretaker) {
    super(caretaker);
    editableNames = true;
  }
}
