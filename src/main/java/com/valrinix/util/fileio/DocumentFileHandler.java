package com.valrinix.util.fileio;

import com.valrinix.util.ValidationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Support handling for file types of various types.
 *
 */
public abstract class DocumentFileHandler {

	protected StreamParser serializer = new TableFormat();

	private static String[] strings = { decode(unmask("")),
			decode(unmask("")), decode(unmask("")) };

	public abstract Object readDocument(File f) throws IOException;

	/**
	 * Save to a file.
	 *
	 * @param obj
	 *            the document to save
	 * @param f
	 *            the target file
	 * @throws IOException
	 *             if the file cannot be written
	 */
	public abstract void writeDocument(Object obj, File f) throws IOException;

	/**
	 * Default validation checks for frames.
	 *
	 * @param doc
	 *            the document to check
	 * @param expectedHeader
	 *            the variable the document must contain
	 */
	protected void validateDocument(DoubleTable doc, NamedUnit expectedHeader) {
		if (!doc.hasVariable(expectedHeader))
			throw new ValidationException(strings[0] + expectedHeader);
	}

	/**
	 * Read document contents as a list.
	 *
	 * @param f
	 *            the file to read
	 * @return document contents as a list
	 * @throws IOException
	 *             if the file cannot be read
	 */
	public List readList(File f) throws IOException {
		FileUtil.checkReadable(f);
		FileInputStream fis = new FileInputStream(f);
		List list = serializer.parseList(fis);
		IOUtils.closeQuietly(fis);
		return list;
	}

	/**
	 * Import the contents of a file. Throw an exception of the type {@link ValidationException} when the contents cannot be parsed.
	 *
	 * @param f
	 *            the file to read
	 * @return document contents as a frame
	 * @throws IOException
	 *             if the file cannot be read
	 */
	public DoubleTable readDocument(File f, VariableSource vs) throws IOException {
		// input
		FileInputStream fis = new FileInputStream(f);
		DoubleTable result = null;
		try {
			FileUtil.checkReadable(f);
			result = serializer.parse(fis, vs);
		} catch (IllegalStateException ieo) {
			throw new ValidationException(strings[2] + f.getAbsolutePath() + strings[1] + ieo.getMessage(),
					ieo);
		} finally {
			IOUtils.closeQuietly(fis);
		}
		return result;
	}

	/**
	 * Save document contents from a frame.
	 *
	 * @param doc
	 *            the document to save
	 * @param f
	 *            the target file
	 * @throws IOException
	 *             if the file cannot be written
	 */
	public void writeDocument(DoubleTable doc, File f) throws IOException {
		FileUtil.writeContent(f, new ContentWriter(this, doc));
	}

	/**
	 * Save document contents from a frame.
	 *
	 * @param doc
	 *            the document to save
	 * @param os
	 *            the target stream
	 * @throws IOException
	 *             if the stream cannot be written
	 */
	public void writeDocument(DoubleTable doc, OutputStream os) throws IOException {
		os.write(serializer.format(doc).getBytes());
		os.flush();
	}

	private static char[] unmask(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0xb;
		}
		return cs;
	}

	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 11;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

}
