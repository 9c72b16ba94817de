/*
 * Writes the whole text of a StringBuilder to the given Writer and then closes it; the String
 * argument is ignored.
 */
package com.valrinix.util;

import java.io.Writer;

import com.valrinix.util.fileio.ResourceWriter;

class BuilderWriteAction
	implements ResourceWriter
{
	final ExportOptionsPanel owner;
	final StringBuilder builder;

	BuilderWriteAction(ExportOptionsPanel exportoptionspanel, StringBuilder stringbuilder)
	{
		owner = exportoptionspanel;
		builder = stringbuilder;
	}

	@Override
	public void write(String s, Writer writer)
		throws Exception
	{
		writer.write(builder.toString());
		// The writer is closed here, so callers must not write to it afterwards.
		writer.close();
	}
}
