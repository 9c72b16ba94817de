/*
 * Describes the well application to the AppEnvironment base by passing a fixed label, the build's
 * display version and the well icon. getOsName returns a fixed label, and getJavaVersion reports
 * the application's title rather than a runtime version.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.BuildInfo;

public class WellDescriptor extends com.valrinix.util.AppEnvironment {
	private WellApplication app;

	private static String[] labels = { decrypt(decryptChars("")), decrypt(decryptChars(""))
	};

	public WellDescriptor(WellApplication app) {
		super(labels[0], BuildInfo.displayVersion, IconType.WELL);
		this.app = app;
	}

    @Override
	public String getOsName() {
		return labels[1];
	}

	@Override
	public String getJavaVersion() {
		return app.getTitle();
	}

	/**
	 * A one-character input has that character XORed with 0x0B before decrypt runs.
	 */
	private static char[] decryptChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x0B;
		}
		return chars;
	}

	/**
	 * Each character is XORed in place with a key picked by position modulo five, so index 7 uses
	 * 0x27.
	 */
	private static String decrypt(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			chars[i] ^= switch (i % 5) {
			case 0 -> 0x1F;
			case 1 -> 0x45;
			case 2 -> 0x27;
			case 3 -> 0x3A;
			default -> 0x0B;
			};
		}

		return new String(chars).intern();
	}
}
