/*
 * Presents a file as a data source of rows. Criteria queries and plain iteration both open an
 * input stream through SegyTools and pass it to iterateStream. That method probes the stream for a
 * first byte and returns an empty source when there is none; otherwise it returns a RowReader
 * built from the stream, the header registry and this reader's byte order. Lookup by id and key
 * names are unsupported, and refresh only checks that the file still exists.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.RowReader;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.StreamSource;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.ValidationException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.Iterator;

public class FileTraceReader extends DataSource {

	private static final long serialVersionUID = 1L;

	private FileSource file;
	/**
	 * Fixed at construction to the platform's native order, for example little-endian on x86, and
	 * returned by getFormat.
	 */
	private Endianess byteOrder = Endianess.fromByteOrder(ByteOrder.nativeOrder());
	
	public FileTraceReader(HeaderRegistry headerSet, FileSource file) {
		super(headerSet);
		this.file = file;
	}

	@Override
	protected Iterable doQuery(Criteria criteria) {

		InputStream stream = SegyTools.openSegyStream(getHeader(), 
				file, criteria);
	
		return iterateStream(stream);
	}

	@Override
	protected Iterator openIterator() {
		// Ignores any criteria and reads the whole file through the default stream.
		return iterateFile().iterator();
	}

	private Iterable iterateFile() {
		
		InputStream stream = SegyTools.openSegyStreamDefault(getHeader(), file);
		return iterateStream(stream);
	}
	

	private Iterable iterateStream(
		InputStream fileInputStream) {

		StreamSource streamSource = 
				PropertyType.openStream(fileInputStream);

		try {
			InputStream stream = streamSource.getStream();
			// The probe byte is read from the same StreamSource that is later given to RowReader.
			int head = stream.read();

			// If there are no entries, then return an empty iterable
			if (head == -1) {
				// An exhausted stream yields an empty source instead of a reader with nothing to
				// read.
				return new EmptyDataSource(getHeader());
			}

		} catch (IOException ioex) {
			// Wrapped unchecked because doQuery and openIterator declare no checked exceptions.
			throw new RuntimeException(ioex);
		}

		RowReader traceReader = new RowReader(streamSource, 
				getHeader(), getFormat());

		return traceReader;
	}

	@Override
	public void close() {
		
	}

	@Override
	public ResultRow lookup(String id) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Return the endianness of the data.
	 *
	 * @return byteOrder
	 */
	@Override
	public Endianess getFormat() {
		return byteOrder;
	}

	@Override
	public File getFile() {
		return file.getFile();
	}

	@Override
	public Format2 getEndianness() {
		return Format2.DUGIO;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public String getKeyName(ResultRow dst) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void refresh() {

		if (!file.getFile().exists()) {
			// The message is the file path followed by closeMessage.
			throw new ValidationException(file.getFile()
					+ closeMessage);
		}

	}

	/**
	 * Built once at class load by passing the string through both helpers below.
	 */
	private static String closeMessage = xorDecode(toXorChars(""));

	private static char[] toXorChars(String s) {
		char[] chararray = s.toCharArray();
		int len = chararray.length;
		int code = 0 ^ 108;
		// Only a string of exactly one character gets this extra XOR with 108.
		if (len == 1)
			chararray[0] = (char) (chararray[0] ^ code);
		return chararray;
	}

	private static String xorDecode(char[] chararray) {
		int len = chararray.length;
		for (int i = 0; len > i; i++) {
			// The key cycles by index mod 5: index 7 gives 7 % 5 = 2, so key 110.
			chararray[i] = (char) (chararray[i] ^ (i % 5 == 0 ? 42 : (i % 5 == 1 ? 5
					: (i % 5 == 2 ? 110 : (i % 5 == 3 ? 93 : 108)))));
		}
		// intern returns the canonical pooled instance of the result.
		return (new String(chararray)).intern();
	}
}
