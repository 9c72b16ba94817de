/*
 * Writes the export held by an ExportActionListener as CSV: a record with a label and the
 * formatted amount, a row of six column titles, then one row per listed four-tuple. All labels and
 * the number format come from the strings table, built once at class load.
 */
package com.valrinix.nostradamus;

import com.csvreader.CsvWriter;
import com.valrinix.util.fileio.ResourceWriter;

import fj.P4;

import java.io.Writer;
import java.util.List;

class CsvExporter implements ResourceWriter {

	final ExportActionListener source;

	CsvExporter(ExportActionListener source) {
		this.source = source;
	}

	@Override
	public void write(String path, Writer w) throws Exception {
		// Captured once, so the flag's value at the start governs the whole write.
		boolean singleIteration = CrossplotPanel.singleIteration;
		CsvWriter writer = new CsvWriter(w, ',');
		writer.write(strings[5]);
		writer.write(String.format(strings[3], source.amount));
		writer.endRecord();
		writer.write(strings[0]);
		writer.write(strings[2]);
		writer.write(strings[7]);
		writer.write(strings[6]);
		writer.write(strings[4]);
		writer.write(strings[1]);
		writer.endRecord();
		// Each item must be a P4 of a String, two double arrays with at least two entries each,
		// and a value that strings[3] can format.
		for (Object o : (List) source.items) {
			P4 p = (P4) o;
			writer.write((String) p._1());
			writer.write(String.format(strings[3], ((double[]) p._2())[0]));
			writer.write(String.format(strings[3], ((double[]) p._2())[1]));
			writer.write(String.format(strings[3], ((double[]) p._3())[0]));
			writer.write(String.format(strings[3], ((double[]) p._3())[1]));
			writer.write(String.format(strings[3], p._4()));
			writer.endRecord();
			if (singleIteration) break;
		}
		writer.close();
	}

	/**
	 * Encoded CSV strings, decoded on class load.
	 */
	private static final String[] strings = new String[] {
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars("")),
		xorString(toXorChars(""))
	};

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// A lone char is XORed with 120 here and with 97 in xorString.
		if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 120);
		return chars;
	}

	private static String xorString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			int k;
			// Keys repeat every five chars; index 6 gives 6 % 5 = 1, key 89.
			switch (i % 5) {
			case 0:
				k = 97; break;
			case 1:
				k = 89; break;
			case 2:
				k = 11; break;
			case 3:
				k = 108; break;
			default:
				k = 120; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

}
