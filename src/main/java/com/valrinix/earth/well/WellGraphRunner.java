package com.valrinix.earth.well;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowClass;
import com.valrinix.workflow.WorkflowModel;
import com.valrinix.workflow.WorkflowPanel;

import ogdl.IGraph;

/**
 * Reads back the workflow selection that {@link WorkflowRunner} writes: a section named by the class of the
 * selected values, holding the key of the workflow that computes them and whether the panel stood at its
 * default.
 */
class WellGraphRunner extends DelegatingGraphSource {

    public WellGraphRunner(GraphSettingsStore source) {
        super(source);
    }

    /**
     * @return the reference read from the named section, or null when there is none
     */
    public ContextReference createTask(String taskName, Class reader, WorkflowCaretaker caretaker) {
        // With no section of that name, this gives null and runNamed leaves the selection
        // unchanged.
        if (!selectNamed(taskName)) {
            return null;
        }
        try {
            return readReference(new WorkflowClass(taskName, reader), caretaker);
        } finally {
            releaseGraph();
        }
    }

    public boolean runNamed(String taskName, WorkflowPanel panel, Class reader, WorkflowCaretaker caretaker) {
        ContextReference reference = createTask(taskName, reader, caretaker);
        if (reference == null) {
            return false;
        }
        // Set only when a section was actually read.
        panel.setSelectedTask(reference);
        return true;
    }

    public boolean runGraph(IGraph graph, WorkflowPanel panel, Class reader, WorkflowCaretaker caretaker) {
        ContextReference reference;
        // Unlike createTask, the graph is applied directly, so this always sets a selection and
        // returns true.
        applyNode(graph);
        try {
            reference = readReference(new WorkflowClass(graph.getName(), reader), caretaker);
        } finally {
            releaseGraph();
        }
        // Runs after releaseGraph; if reading fails, the section is still released and the
        // selection is not set.
        panel.setSelectedTask(reference);
        return true;
    }

    private ContextReference readReference(WorkflowClass key, WorkflowCaretaker caretaker) {
        WorkflowModel model = WellDataHelper.lookupWorkflowItem(getString(WorkflowRunner.strings[1]), caretaker);
        // Gives the key alone when no workflow is found or the panel stood at its default;
        // otherwise it also carries the stored workflow.
        if (model == null || getBoolean(WorkflowRunner.strings[0], false)) {
            return new ContextReference(key);
        }
        return new ContextReference(key, model, false);
    }
}
