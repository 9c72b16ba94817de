/*
 * ResourceWriter that saves the held item list as a NostradamusSession. Each write builds a fresh
 * session from the same list, names it after the file name of the target location and saves it to
 * the given writer.
 */
package com.valrinix.nostradamus;

import com.valrinix.nostradamus.workflow.NostradamusSession;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.fileio.ResourceWriter;

import java.io.Writer;
import java.util.List;

class ReportWriterAdapter implements ResourceWriter {
	final List items;
	final NostradamusWorkflowController owner;
	
	ReportWriterAdapter(NostradamusWorkflowController owner,List items) {
		this.owner = owner;
		this.items = items;
	}

	/**
	 * Write down the resource to the given writer.
	 */
	@Override
	public void write(String resourceLocation, Writer writer) throws Exception {
		NostradamusSession o = new NostradamusSession(items);
		o.setName(FileNames.getName(resourceLocation));
		o.save(writer);
	} // end of write()
} // end of ReportWriterAdapter
