package com.valrinix.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.MessageList;

import ogdl.IGraph;

/**
 * Reads one {@link Step} that {@link ProcessBuilderSaver} wrote: creates its
 * process on the event thread ({@link WorkflowLoader2}) and lets the process
 * read its own settings.
 */
class ProcessInfoLoader extends DelegatingGraphSource {
	final Step process;

	ProcessInfoLoader(Step process, GraphSettingsStore settings) {
		super(settings);
		this.process = process;
	}

	/**
	 * @return the step, or <code>null</code> when its process can't be made
	 */
	public Step load(IGraph graph, WorkflowCaretaker caretaker) {
		applyNode(graph);
		try {
			String processName = getString(ProcessBuilderSaver.CLASS_KEY);
			// Enabled defaults to true when the key is missing.
			boolean enabled = getBoolean(ProcessBuilderSaver.ENABLED_KEY, true);
			// The process is made on the event dispatch thread. A null result means it could not
			// be made, and the caller gets null.
			Object handler = SwingDialogs.callOnEdt(
					new WorkflowLoader2(this, processName, caretaker, graph.getName(), enabled), false);
			if (handler == null) {
				return null;
			}
			Step step = new Step(this.process.getParent(), this.process.getName(), handler.getClass());
			step.setEnabled(this.process.isEnabled());
			return step;
		} finally {
			// The graph is released on every path, including the null return and exceptions.
			releaseGraph();
		}
	}

	/** The settings the process reads: this loader, placed on the step's section. */
	static GraphSettingsStore createSettings(ProcessInfoLoader host) {
		// The loader itself is the settings store.
		return host;
	}

	/**
	 * Warnings and errors both go to the same panel.
	 */
	static MessageList getWarningLog(ProcessInfoLoader host) {
		return host.getPanel();
	}

	static MessageList getErrorLog(ProcessInfoLoader host) {
		return host.getPanel();
	}
}
