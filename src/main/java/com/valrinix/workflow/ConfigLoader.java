package com.valrinix.workflow;

import com.valrinix.util.fileio.ResourceReader;

import java.io.Reader;

/**
 * Reads a workflow and lets the {@link ProcessEditorPanel} display it.
 * 
 */
class ConfigLoader implements ResourceReader {
	final ProcessEditorPanel editor;

	/**
	 * Creates new {@link ConfigLoader}.
	 */
	ConfigLoader(final ProcessEditorPanel delegate) {
		this.editor = delegate;

	}

	/* ************************************************************************
	 * Method of interface ResourceReader
	 *************************************************************************/

	/**
	 * Reads a new workflow, resets the model's workflows, clears the editor's
	 * processes and passes the new workflow on.
	 * 
	 * @see WorkflowCaretaker#readWorkflow(Reader)
	 * @see WorkflowCaretaker#resetWorkflows()
	 */
	@Override
	public void read(String name, Reader stream) throws Exception {
		WorkflowModel workflow = editor.model.readWorkflow(stream);
		editor.model.resetWorkflows();
		editor.clearProcesses();
		ProcessEditorPanel.currentDataOf(editor).clear();
		ProcessEditorPanel.currentDataOf(editor).replaceWith(workflow);
	}
}
