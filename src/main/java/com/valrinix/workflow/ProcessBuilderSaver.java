package com.valrinix.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

/**
 * Writes one {@link Step} of a workflow as a section: the class of its process,
 * whether it is enabled, then the settings that the process writes itself.
 * {@link ProcessInfoLoader} reads it back.
 */
class ProcessBuilderSaver extends DelegatingPrinter {
	static final String CLASS_KEY = "class";
	static final String ENABLED_KEY = "enabled";

	final Step step;

	ProcessBuilderSaver(Step step, AbstractWriter writer) {
		super(writer);
		this.step = step;
	}

	public void saveTo(String namespace) {
		this.writeValue(namespace);
		// The finally closes the section opened above even if writing fails, so sections stay
		// balanced.
		try {
			ProcessHost host = this.step.getParent();
			this.writePair(CLASS_KEY, host.getClass().getName());
			this.writeBoolean(ENABLED_KEY, this.step.isEnabled());
			// Only WorkflowInstance hosts write their own settings; other hosts store just the
			// class and the flag.
			if (host instanceof WorkflowInstance) {
				((WorkflowInstance) host).handleEvent(this.delegate);
			}
		} finally {
			this.closeSection();
		}
	}
}
