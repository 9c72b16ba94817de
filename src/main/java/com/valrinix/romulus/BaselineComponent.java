/*
 * Writes result rows as delimited text to a file it opens itself or to a stream supplied by the
 * caller. The first row fixes the header layout: the writer prints a preamble, the field names and
 * attribute lines for each ordered key, and every later row must carry an equal layout. Each row
 * is printed field by field as a float or an int according to its kind. close shuts an owned
 * writer but only flushes a borrowed stream.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.ResultRow;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

public class BaselineComponent extends AbstractRecordWriter {

	private PrintWriter out;
	private HeaderLayout table;
	private HeaderField[] columns;
	/**
	 * True only when out wraps a file opened here, which tells close whether it may close the
	 * target.
	 */
	private final boolean ownsWriter;

	public BaselineComponent(ReadOptions options) {
		super(options);
		if (options instanceof com.valrinix.romulus.core.ResetAction) {
			try {
				out = new PrintWriter(new BufferedWriter(new FileWriter(
						((com.valrinix.romulus.core.ResetAction) options).getFile())));
			} catch (IOException e) {
				// Open failures surface unchecked because the constructor declares no exceptions.
				throw new RuntimeException(e);
			}
			ownsWriter = true;
		} else if (options instanceof com.valrinix.romulus.core.StreamWrapper) {
			out = new PrintWriter(new OutputStreamWriter(
					((com.valrinix.romulus.core.StreamWrapper) options).getStream()));
			ownsWriter = false;
		} else
			throw new IllegalArgumentException(strings[0] + options.getClass().getName());
	}

	@Override
	public void write(ResultRow record) {
		// Headers other than HeaderLayout are rejected before anything is written.
		if (!(record.getHeader() instanceof HeaderLayout))
			throw new IllegalArgumentException(strings[2]);
		// table is null until the first record, so the preamble and metadata are printed once.
		if (table == null) {
			table = (HeaderLayout) record.getHeader();
			// The last field is written separately at length - 1, so the layout needs at least one
			// field. With three fields the loop writes two names, each followed by the separator,
			// and the third name ends the line.
			columns = new HeaderField[table.getFields().size()];
			out.println(strings[1]);

			out.print(strings[6]);
			for (int i = 0; i < columns.length - 1; i++) {
				columns[i] = (HeaderField) table.getFields().get(i);
				out.print(columns[i].getName());
				out.print(strings[4]);
			}
			columns[columns.length - 1] = (HeaderField) table.getFields().get(columns.length - 1);
			out.println(columns[columns.length - 1].getName());

			List<String> keys = (List<String>) table.getOrderedKeys();
			// Each ordered key gets a line of its own, followed by a line with that attribute's
			// value for every field in column order.
			for (String key : keys) {
				out.println(strings[3] + key + "");
				out.print(strings[6]);
				for (int i = 0; i < columns.length - 1; ++i) {
					out.print(columns[i].getAttribute(key));
					out.print(strings[4]);
				}
				out.println(columns[columns.length - 1].getAttribute(key));
			}

		} else if (!table.equals(record.getHeader())) {
			// Later records are checked with equals against the first layout, and a mismatch
			// throws before the row is printed.
			throw new IllegalArgumentException(strings[5]);
		}

		for (int i = 0; i < columns.length - 1; ++i) {
			// FLOAT fields print getFloat; every other kind prints getInt for the field's name.
			switch (columns[i].getKind()) {
			case FLOAT:
				out.print(record.getFloat(columns[i].getName()));
				break;
			default:
				out.print(record.getInt(columns[i].getName()));
			}
			out.print(strings[4]);
		}
		switch (columns[columns.length - 1].getKind()) {
		case FLOAT:
			out.println(record.getFloat(columns[columns.length - 1].getName()));
			break;
		default:
			out.println(record.getInt(columns[columns.length - 1].getName()));
		}
	}

	@Override
	public void close() {
		if (ownsWriter)
			out.close();
		else
			out.flush();
	}
	private static String[] strings = { xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")) };
	
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		// Single-character strings are XORed once more before the cyclic pass.
		if (chars.length== 1) {
			chars[0] = (char) (chars[0] ^ 106);
		}
		return chars;
	}

	// Decodes an entry of the string table with a repeating five-value key.
	private static String xorString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i<len; ++i) {
			// Each character is XORed in place with a key that cycles through five values by index
			// modulo 5.
			chars[i] = (char) (chars[i] ^ ((char) (Math.round(i/1) % 5 ==0 ? 61 : (Math.round(i/1) % 5 ==1 ? 113 : (Math.round(i/1) % 5 ==2 ? 87 : (Math.round(i/1) % 5 ==3 ? 112 : 106))))));
		}
			
		return new  String(chars).intern();
	}

		
}
