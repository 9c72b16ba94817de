/*
 * Sets the look and feel on Windows, then constructs InsightApplication with the launch arguments.
 * The UIManager keys and the error message it uses are held in uiKeys, which a static initialiser
 * fills once by passing each stored string through decodeChars and then decodeString.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.SystemUtils;

import java.awt.Color;

import javax.swing.UIManager;

/** Runnable that contains the code which sets the application's look and
    feel, and creates the UI. */
final class ViewerLauncher3 implements Runnable
{
	final String[] args;

	ViewerLauncher3(String[] args)
	{
		this.args = args;
	}

	@Override
	public void run()
	{
		try {
			// On any other system the default look and feel is left as it is.
			if (SystemUtils.isRunningUnderWindows()) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				UIManager.put(uiKeys[0], Boolean.FALSE);
				UIManager.put(uiKeys[0x0a], Boolean.FALSE);
				UIManager.put(uiKeys[0x08], Boolean.FALSE);
				// One color read from the defaults is copied to two keys and darkened for three
				// more. Any exception here, including one from calling darker on a null color, is
				// caught and ignored; keys set before that point keep their values and startup
				// continues.
				final Color color = UIManager.getColor(uiKeys[4]);
				UIManager.put(uiKeys[7], color);
				UIManager.put(uiKeys[1], color);
				UIManager.put(uiKeys[5], color.darker());
				UIManager.put(uiKeys[9], color.darker());
				UIManager.put(uiKeys[2], color.darker());
				UIManager.put(uiKeys[6], Color.BLACK);
			}
		} catch (Exception ex) {}
		try {
			new InsightApplication(args);
		} catch (Throwable e) {
			// Any failure while constructing the application prints a message and a stack trace,
			// then ends the process with status 1.
			System.err.println(uiKeys[3]);
			e.printStackTrace();
			System.exit(1);
		}
	}

	private static char[] decodeChars(String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x7e;
		return chars;
	}

	private static String decodeString(final char[] chars)
	{
		int i = 0;
		char[] buffer = chars;
		final int length = buffer.length;
		while (length > i)
		{
			final int key;
			// Each character is XORed in place with a key chosen by its index modulo 5, so the
			// keys repeat every five characters; index 7, for example, takes the key for remainder
			// 2.
			switch (i % 5)
			{
				case 0:
					key = 92;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 126;
					break;
			}
			buffer[i] = (char) (buffer[i] ^ key);
			i++;
		}
		final String result = new String(buffer);
		// The result is interned, so equal keys share one String instance.
		return result.intern();
	}

	/** Decoded when the class is loaded. */
	private static String[] uiKeys = new String[0x0b];
	static {
		final char[][] chars = new char[0x0b][];
		chars[0] = decodeChars("");
		chars[1] = decodeChars("");
		chars[2] = decodeChars("");
		chars[3] = decodeChars("");
		chars[4] = decodeChars("");
		chars[5] = decodeChars("");
		chars[6] = decodeChars("");
		chars[7] = decodeChars("");
		chars[8] = decodeChars("");
		chars[9] = decodeChars("");
		chars[10] = decodeChars("");
		for (int i = 0; i < chars.length; i++)
			uiKeys[i] = decodeString(chars[i]);
	}
}
