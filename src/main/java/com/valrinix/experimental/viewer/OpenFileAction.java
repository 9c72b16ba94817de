/*
 * Asks the user for a file and opens it as a session in the application. The chooser texts and the
 * filter arguments come from a string table built in the static initializer. The chooser starts
 * from the model's layer for SurveyConstants.base.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.valrinix.SurveyConstants;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;

class OpenFileAction implements ActionListener
{
	final InsightApplication application;
	private static String[] strings;
	
	OpenFileAction(final InsightApplication application) {
		super();
		this.application = application;
	}
	
	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		final File chooseOpenFile = FileDialogs.chooseOpenFile(OpenFileAction.strings[3], OpenFileAction.strings[1], this.application.contentPanel, this.application.model.getLayer(SurveyConstants.base), new FileNameFilter[] { new FileNameFilter(OpenFileAction.strings[0], new String[] { OpenFileAction.strings[2] }) });
		// A null result means the chooser returned no file, so nothing is opened.
		if (chooseOpenFile == null) {
			return;
		}
		InsightApplication.accessOpenSessionFile(this.application, chooseOpenFile);
	}
	
	private static char[] toXorChars(final String string) {
		final char[] charArray = string.toCharArray();
		// Only a one-character input gets this extra XOR before decode.
		if (charArray.length ==  1) {
			final char[] target = charArray;
			final int index = 0;
			target[index] ^= 'Y';
		}
		return charArray;
	}
	
	private static String decode(final char[] chars) {
		final char[] result = chars;
		// Each character is XORed with a key chosen by index mod 5; the five keys repeat, so
		// characters 2 and 7 use the same key.
		for (int length = chars.length, i = 0; i < length; ++i) {
			final char[] target = result;
			final int index = i;
			final char c = target[index];
			final int keyIndex = i % 5;
			char key = switch (keyIndex) {
				case 0 -> 'Z';
				case 1 -> '\u001d';
				case 2 -> 'z';
				case 3 -> '{';
				default -> 'Y';
			};
			target[index] = (char)(c ^ key);
		}
		return new String(result).intern();
	}
	
	static {
		OpenFileAction.strings = new String[] { decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")) };
	}
}
