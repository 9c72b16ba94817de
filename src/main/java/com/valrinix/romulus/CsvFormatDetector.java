/*
 * Recognises CSV trace tables and supplies the volume that reads and writes them. doProcess judges
 * a file by its first record alone, accepts judges a request by its format, and getResult hands
 * out a new CsvVolume whose single three-column layout is passed to every CsvDataSource that
 * volume creates.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.DataHandler;
import com.valrinix.romulus.core.DataVolume;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.romulus.core.meta.Format2;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler of CSV trace tables: a file is one when its first data line holds at least three numbers (inline,
 * crossline and value, the columns of its layout). It is read by CsvDataSource and written by BaselineComponent.
 */
public class CsvFormatDetector extends DataHandler {

	@Override
	protected boolean doProcess(PropertyType source) {
		// Anything but a file source, or a path that is not a regular file, is rejected before the
		// file is opened.
		if (!(source instanceof FileSource))
			return false;
		File file = ((FileSource) source).getFile();
		if (!file.isFile())
			return false;
		DieType lines = new DieType(file);
		try {
			// Reads from offset 0; an empty file gives no record and is rejected.
			CharSequence line = CsvDataSource.nextRecord(lines.getEntry(0L));
			if (line == null)
				return false;
			String[] values = CsvDataSource.splitFields(line);
			if (values.length < 3)
				return false;
			// All three leading fields must parse: "100,200,0.5" is accepted, while a title line
			// such as "inline,xline,value" throws and is rejected; further fields are not checked.
			for (int i = 0; i < 3; i++)
				Double.parseDouble(values[i]);
			return true;
		} catch (NumberFormatException e) {
			return false;
		} finally {
			// Runs on every path, including the early false returns, so no file stays open after
			// detection.
			lines.release();
		}
	}

	@Override
	public DataVolume getResult() {
		return new CsvVolume();
	}

	@Override
	public boolean accepts(ReadOptions options) {
		// Writing is offered only when the requested format is exactly CSV.
		return Format2.CSV.equals(options.getFormat());
	}

	/** The CSV tables: inline, crossline and one value a line. */
	static class CsvVolume extends DataVolume {

		private final HeaderLayout layout;

		CsvVolume() {
			// Only inline and crossline are tied to standard headers; the third column carries the
			// value and has no standard header.
			Map columnsByHeader = new HashMap();
			columnsByHeader.put(StandardHeader.INLINE, HeaderField.INLINE_FIELD);
			columnsByHeader.put(StandardHeader.CROSSLINE, HeaderField.CROSSLINE_FIELD);
			layout = new HeaderLayout(Arrays.asList(new HeaderField[] { HeaderField.INLINE_FIELD,
					HeaderField.CROSSLINE_FIELD, HeaderField.FLOAT_FIELD_1 }), columnsByHeader);
		}

		@Override
		public HeaderRegistry getHeader() {
			return layout;
		}

		@Override
		public TraceSource createBaseSource(PropertyType trace) {
			// The source must be a file source; any other kind fails the cast.
			return new CsvDataSource(new DieType(((FileSource) trace).getFile()), layout);
		}

		@Override
		public AbstractRecordWriter createCollector(ReadOptions target) {
			return new BaselineComponent(target);
		}

		@Override
		public boolean isIndexable(FileSource source) {
			// No CSV source is ever indexed.
			return false;
		}
	}
}
