/*
 * Registers a viewer module under a title decoded when the class initializes, and creates a
 * SeismicViewerPanel for each viewer model it is given.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.BaseViewerPanel;
import com.valrinix.experimental.viewer.SeismicViewerPanel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public class ViewerTypeFactory extends ViewerModule {
	private static String TITLE = decodeString(prepareChars(""));

	public ViewerTypeFactory() {
		super(TITLE);
	}

	@Override
	protected BaseViewerPanel buildView(SeismicViewerModel viewerModel) {
		return new SeismicViewerPanel(viewerModel);
	}

	private static char[] prepareChars(String value) {
		char[] chars = value.toCharArray();
		// Only a one-character value is XORed with 17 first.
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 17);
		return chars;
	}

	private static String decodeString(char[] data) {
		char[] result = data;
		int length = result.length;
		// Characters are XORed in place with a key chosen by index modulo 5, so index 3 uses 2,
		// and the resulting string is interned.
		for (int i = 0; i < length; ++i)
			result[i] ^= switch (i % 5) {
				case 0 -> 31;
				case 1 -> 41;
				case 2 -> 10;
				case 3 -> 2;
				default -> 17;
			};

		return new String(result).intern();
	}
}
