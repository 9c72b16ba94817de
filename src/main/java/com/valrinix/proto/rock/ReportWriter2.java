/*
 * Writes a report by handing this same printer to a series of specialised writers, so all of them
 * append to one output in a fixed order. A full document writes a header line, the entries, the
 * wells from the fallback sources, the display settings, the open sample documents and the
 * session. A summary skips the header and the settings, and it writes options only when the data
 * model is enabled.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.IndentingWriter;
import com.valrinix.util.ReportWriter;
import com.valrinix.util.WindowSettings;
import com.valrinix.util.collections.ExtendedList;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class ReportWriter2 extends DelegatingPrinter {

	public ReportWriter2(AbstractWriter pw) {
		super(pw);
	}

	/**
	 * Wraps the file in an IndentingWriter over a PrintWriter, so nested sections are indented in
	 * the exported file.
	 */
	public ReportWriter2(File exported) throws IOException {
		this(new IndentingWriter(new PrintWriter(new FileWriter(exported))));
	}

	private void writeTitle() {
		writeLine(header);
	}
	
	/**
	 * Steps run in sequence on one stream, and reordering them reorders the sections in the file.
	 */
	public void writeDocument(TreeModelBuilder builder,
			WindowSettings windowSettings, List entries, File file) {
		writeTitle();
		new ReportWriter(this).writeEntries(entries);
		new WellWriter(this).writeWells((ExtendedList) builder.getData().fallbackSources
				.getValue());

		new PropertiesXmlWriter(this).writeWell(builder.getModel());
		// The true flag here and the false flag in writeSummary choose between the two forms of
		// the sample output.
		new ReportTreeWriter(this).writeSamples((ExtendedList) builder.getData().openDocuments
				.getValue(), true);
		new ProtoTreeWriter(this).writeSession(builder.getData());

	}

	public void writeSummary(RockModel model) {
		new WellWriter(this).writeWells((ExtendedList) model.fallbackSources.getValue());
		new ReportTreeWriter(this).writeSamples((ExtendedList) model.openDocuments.getValue(),
				false);
		new ProtoTreeWriter(this).writeCategories(model.getContext());
		// The enabled value is unboxed, so it must hold a non-null Boolean.
		if ((Boolean) model.getDataModel().enabled.getValue())
			new ProtoTreeWriter(this).writeOptions(model.getDataModel());
	}

	private static String header = decryptToString(toXorChars(""));

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '[';
		return chars;
	}

	private static String decryptToString(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++)
			chars[i] ^= i % 5 == 0 ? 2 : i % 5 == 1 ? '_' : i % 5 == 2 ? '`' : i % 5 == 3 ? 127 : '[';
		return new String(chars).intern();
	}
}
