/*
 * Writes a report of the application's current model to the given writer, prints a formatted
 * message containing the resource name s to standard output, and then closes the writer. The
 * writer is closed only when the report and the message succeed; any exception propagates before
 * close and leaves the writer open.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.fileio.ResourceWriter;

import java.io.Writer;

class ReportFileWriter implements ResourceWriter {
	@Override
	public void write(String s, Writer writer) throws Exception {
		(new ReportWriter(RockApplication.getModel(application)))
				.writeReport(writer);
		// message serves as the printf format, and s is its single argument.
		System.out.printf(message, new Object[] { s });
		writer.close();
	}

	final RockApplication application;

	ReportFileWriter(RockApplication application) {
		this.application = application;
	}

	private static String message = decode(toChars(""));

	private static char[] toChars(String str) {
		char ch[] = str.toCharArray();
		if (ch.length == 1)
			ch[0] ^= 'w';
		return ch;
	}

	// XOR-decodes an obfuscated string constant.
	private static String decode(char obs[]) {
		for (int i = 0; i < obs.length; i++) {
			int x = 1;
			switch (i % 5) {
			case 0:
				x = 39;
				break;

			case 1:
				x = 32;
				break;

			case 2:
				x = 42;
				break;

			case 3:
				x = 49;
				break;

			default:
				x = 119;
				break;
			}
			obs[i] ^= x;
		}
		return new String(obs).intern();
	}

}
