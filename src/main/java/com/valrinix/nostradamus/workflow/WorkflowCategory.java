package com.valrinix.nostradamus.workflow;

import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowModel;

/**
 * The sections of a distillation session, in the order a new session holds them. Each section is a workflow
 * model named after its category, so that a section found in a session can be told by its name.
 */
public enum WorkflowCategory {
	/**
	 * Saved sections are matched by name, so renaming a constant stops older sessions' sections
	 * from being recognised.
	 */
	Fluids,
	Lithologies,
	LithoFluids,
	Interfaces,
	Parameters;

	/** A new, empty section of this category in the given workflow. */
	public WorkflowModel createWorkflow(WorkflowCaretaker caretaker) {
		WorkflowModel model = new WorkflowModel(caretaker);
		model.setName(name());
		return model;
	}

	/** Whether the section is one of this category. */
	public boolean isType(WorkflowModel model) {
		// Null-safe. A section with a null name matches no category.
		return model != null && name().equals(model.getName());
	}

	/** The category of a section. */
	public static WorkflowCategory getTypeFor(WorkflowModel model) {
		for (WorkflowCategory category : values()) {
			if (category.isType(model)) {
				return category;
			}
		}
		// A null or unmatched section throws, with its name, or "null", as the message.
		throw new IllegalArgumentException(String.valueOf(model == null ? null : model.getName()));
	}
}
