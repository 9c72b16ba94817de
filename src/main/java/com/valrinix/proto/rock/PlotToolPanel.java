/*
 * A tool panel that shows a PropertiesFormPanel bound to the tree model builder and uses fixed
 * window settings. The string passed to the superclass is built once at class load by prepareChars
 * followed by decodeString.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ViewComponent;
import com.valrinix.util.WindowSettings;

/**
 * Plot tool panel.
 */
public class PlotToolPanel extends ToolPanelBase {

	private static String strings = decodeString(prepareChars(""));

	/**
	 * Constructs a new instance of the plot tool panel.
	 */
	public PlotToolPanel() {
		super(strings);
	}

	@Override
	protected ViewComponent createDrawable(final TreeModelBuilder builder) {
		// A new form is created on each call and bound to the builder that is passed in.
		return new PropertiesFormPanel(builder);
	}

	@Override
	protected WindowSettings createController() {
		// A new settings object with the same fixed values is returned on every call.
		return new WindowSettings(300, 700, 0, 0, false);
	}


	private static char[] prepareChars(final String text) {
		char[] $chars = text.toCharArray();
		if ($chars.length == 1) $chars[0] ^= 0x47;
		return $chars;
	}

	private static String decodeString(final char[] $chars) {
		for (int $n, $i = 0; $i < ($n = $chars.length); ++$i)
			$chars[$i] ^= (($i % 5 == 0) ? 12 : ($i % 5 == 1) ? 80 : ($i % 5 == 2) ? 69 : ($i % 5 == 3) ? 64 : 71);
		return new String($chars).intern();
	}
}
