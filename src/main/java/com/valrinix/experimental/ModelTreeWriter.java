/*
 * Writes a SeismicViewerModel as nested sections through the inherited printer methods. writeAll
 * opens one outer section. writeItem then opens a section per data set, named after it, and writes
 * its source-name and path bindings. When the data state holds a list, it adds one numbered
 * section per WaveletSettings with its type, three int, four float and file bindings. Every
 * openSection is paired with closeSection in a finally block, so sections stay balanced even if a
 * write throws.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.WaveletSettings;
import com.valrinix.experimental.viewer.model.SeismicDataModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.DelegatingPrinter;

import java.util.Iterator;
import java.util.List;

public class ModelTreeWriter //
		extends DelegatingPrinter {

	/**
	 * Section names: index 1 names the outer section, and index 0 is the prefix for the numbered
	 * wavelet sections.
	 */
	private static String[] strings = { decryptToString(toXorChars("")), decryptToString(toXorChars("")) };

	public ModelTreeWriter(AbstractWriter parent) {
		super(parent);
	}

	public void writeAll(SeismicViewerModel model) {
		openSection(strings[1]);
		try {
			for (Iterator it = model.dataSets.iterator(); it.hasNext();) {
				SeismicDataModel viewer = (SeismicDataModel) it.next();
				writeItem(viewer, model);
			}
		} finally {
			closeSection();
		}
	}

	/** The item's on/off flag, read back by ChannelLoader with loadBooleanBinding. */
	private void writeHeaderBinding(ValueWrapper binding) {
		writeBooleanBinding(binding);
	}

	private void writeItem(SeismicDataModel model, SeismicViewerModel parent) {
		openSection(model.getName());
		try {
			writeHeaderBinding((ValueWrapper) model.sourceName);
			writeFileBinding((ValueWrapper) model.pathState);

			// A null data state writes no wavelet sections, but the item's own section is still
			// closed below.
			if (!model.dataState.isNull()) {
				// Numbering starts at 1, so three wavelets get the prefix followed by 1, 2 and 3.
				int count = 1;

				for (Iterator it = ((List) model.dataState.getValue()).iterator(); it.hasNext();) {
					WaveletSettings ws = (WaveletSettings) it.next();
					openSection(strings[0] + count++);
					try {
						writeEnumBinding(ws.type);

						writeIntBinding((ValueWrapper) ws.startIndex);
						writeIntBinding((ValueWrapper) ws.endIndex);
						writeIntBinding((ValueWrapper) ws.count);

						writeFloatBinding(ws.frequency);
						writeFloatBinding(ws.delay);
						writeFloatBinding(ws.shift);
						writeFloatBinding(ws.scale);

						writeFileBinding((ValueWrapper) ws.file);
					} finally {
						closeSection();
					}
				}
			}

		} finally {
			closeSection();
		}
	}

	/**
	 * Only a one-character input gets an extra XOR with 4 before decryptToString; other input is
	 * returned as is.
	 */
	private static char[] toXorChars(String s) {
		final char[] chars = s.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 4;
		}

		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by its index modulo 5, then
	 * interns the result.
	 */
	private static String decryptToString(char[] chars) {
		int len = chars.length;

		final char[] buffer = chars;

		for (int i = 0; i < len; i++) {
			chars = buffer;

			int index = i;
			char ch = buffer[index];
			int key;

			switch (i % 5) {
			case 0:
				key = 's';
				break;
			case 1:
				key = 'W';
				break;
			case 2:
				key = '/';
				break;
			case 3:
				key = 'a';
				break;
			default:
				key = 4;
			}

			chars[index] = (char) (ch ^ key);
		}

		return new String(buffer).intern();
	}
}
