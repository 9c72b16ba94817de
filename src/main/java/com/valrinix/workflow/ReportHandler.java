package com.valrinix.workflow;

import com.valrinix.util.fileio.ResourceWriter;

import java.io.Writer;

/**
 * Exports the process chain shown in a {@link ProcessEditorPanel}: the
 * counterpart of {@link ConfigLoader}.
 */
class ReportHandler implements ResourceWriter {
	final ProcessEditorPanel editor;

	ReportHandler(final ProcessEditorPanel delegate) {
		this.editor = delegate;
	}

	/**
	 * Writes the current workflow of the editor.
	 *
	 * @see WorkflowCaretaker#writeWorkflow(WorkflowModel, Writer)
	 */
	@Override
	public void write(String name, Writer stream) throws Exception {
		// The name is not used; the stream receives the editor's current workflow.
		WorkflowCaretaker.writeWorkflow(ProcessEditorPanel.currentDataOf(editor), stream);
	}
}
