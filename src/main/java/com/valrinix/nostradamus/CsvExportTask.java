/*
 * Writes a list of media as CSV through the resource writer, then shows a message for the target
 * on the Swing event thread. Each element must be a kind that DistillRow.fromMedium accepts.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.fileio.AbstractResourceWriter;
import com.valrinix.util.logging.ProgressListener;

import java.awt.EventQueue;
import java.io.Writer;
import java.util.List;

class CsvExportTask extends AbstractResourceWriter
{
	final List items;

	final NostradamusWorkflowController owner;

	CsvExportTask(final NostradamusWorkflowController mixingWorkflowController, List mediums)
	{
		owner = mixingWorkflowController;
		items = mediums;
	}

	@Override
	public void writeWith(String target, Writer writer, ProgressListener callback)
			throws Exception
	{
		DistillRow.writeCsv(items, writer, callback);
		// This is queued only after writeCsv returns, so an exception thrown while writing means
		// no message is shown.
		EventQueue.invokeLater(new MessageTask(this, target));
	}
}
