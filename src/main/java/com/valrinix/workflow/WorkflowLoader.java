package com.valrinix.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.util.Iterator;

import ogdl.IGraph;

/**
 * Reads a workflow that {@link WorkflowStateWriter} wrote into its
 * {@link WorkflowModel}: the name, then one {@link Step} for each section that
 * names a process class.
 */
class WorkflowLoader extends DelegatingGraphSource {
	final WorkflowModel model;

	WorkflowLoader(WorkflowModel model, GraphSettingsStore settings) {
		super(settings);
		this.model = model;
	}

	/**
	 * @return <code>false</code> when a step's process can't be made
	 */
	public boolean load(IGraph graph, WorkflowCaretaker caretaker) {
		// The node is applied before anything is read, and releaseGraph runs in the finally block,
		// so the graph is released on both returns and on an exception.
		applyNode(graph);
		try {
			this.model.setName(graph.getName());
			for (Iterator it = getChildNodes().iterator(); it.hasNext();) {
				IGraph child = (IGraph) it.next();
				// Sections without a process class are skipped rather than treated as a failure.
				if (child.getNode(ProcessBuilderSaver.CLASS_KEY) == null) {
					continue;
				}
				Step step = new Step().evaluate(this.delegate, child, caretaker);
				// Loading stops at the first step that can't be built; steps appended before it
				// stay in the model.
				if (step == null) {
					return false;
				}
				this.model.appendAll(new Step[] { step });
			}
			return true;
		} finally {
			releaseGraph();
		}
	}
}
