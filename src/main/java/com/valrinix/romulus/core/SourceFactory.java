/*
 * Builds record writers through a final template: a subclass supplies the base writer and
 * createCollector wraps it according to the options. Only ResetAction options add wrappers, an
 * indexing one when bands are set and a summarizing one when lenient, and other options get the
 * base writer unchanged.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.core.meta.TraceSourceMetaData;

import java.io.File;

public abstract class SourceFactory extends DataVolume {

	@Override
	public final AbstractRecordWriter createCollector(ReadOptions options) {
		AbstractRecordWriter rawWriter = createBaseCollector(options);
		
		if (options instanceof ResetAction) {
			ResetAction resetAction = (ResetAction) options;
			if (resetAction.getBands() != null) {
				rawWriter = new IndexedRecordWriter(resetAction, rawWriter);
			}
			
			// The summarizing wrapper is applied last, so when bands are set it sits outside the
			// indexed writer; a read-only lenient reset fails before the metadata file is touched.
			if (resetAction.isLenient()) {
				if (resetAction.isReadOnly()) {
					throw new UnsupportedOperationException(message);
				}
				File summaryFile = TraceSourceMetaData.getMetadataFile(resetAction.getFile());
				if (summaryFile.exists()) {
					summaryFile.delete();
				}
				rawWriter = new SummarizingWriter(rawWriter);
			}
		}
		
		return rawWriter;
	}

	protected abstract AbstractRecordWriter createBaseCollector(ReadOptions options);
	private static String message = xorToString(toXorChars(""));

	// Decodes the obfuscated string constants.
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 0x37);
		}
		return chars;
	}

	private static String xorToString(char[] c) {
		char[] buffer = c;
		int i = 0;
		for (int len = c.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				buffer[i] = (char) (buffer[i] ^ 26);
				break;
			case 1:
				buffer[i] = (char) (buffer[i] ^ 7);
				break;
			case 2:
				buffer[i] = (char) (buffer[i] ^ 81);
				break;
			case 3:
				buffer[i] = (char) (buffer[i] ^ 104);
				break;
			default:
				buffer[i] = (char) (buffer[i] ^ 55);
			}
		}
		return new String(buffer).intern();
	}
}
