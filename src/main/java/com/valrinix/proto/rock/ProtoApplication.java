/*
 * Application class that passes a static string to AbstractApplication, supplies a RockDetailPanel
 * built from the TreeModelBuilder as its controller, and fixes the starting window geometry.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ViewComponent;
import com.valrinix.util.WindowSettings;

public class ProtoApplication extends AbstractApplication {
	/**
	 * Computed once at class load, before any constructor's super call uses it.
	 */
	private static String strings = decodeString(prepareChars(""));

	public ProtoApplication() {
		super(strings);
	}

	@Override
	protected ViewComponent createController(TreeModelBuilder modelBuilder) {
		return new RockDetailPanel(modelBuilder);
	}

	@Override
	protected WindowSettings createWindowSettings() {
		int width = 400;
		int height = 600;
		int x = 0;
		int y = 0;
		// The window is 400 wide and 600 high at 0,0, and the final false is passed through to
		// WindowSettings.
		return new WindowSettings(width, height, x, y, false);
	}

	private static char[] prepareChars(String text) {
		char chars[] = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 103;
		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++)
			chars[i] ^= switch (i % 5) {
			case 0 -> 1;
			case 1 -> 102;
			case 2 -> 14;
			case 3 -> 121;
			default -> 103;
			};
		return new String(chars).intern();
	}
}
