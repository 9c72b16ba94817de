/*
 * Binds the four input fields of one MediumEditor to named properties of the settings graph it
 * wraps; MediumEditor.onResult creates one per result and calls save straight away.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

class MediumSaveTask extends DelegatingGraphSource
{

	public MediumSaveTask(MediumEditor mediumEditor, GraphSettingsStore graphsettingsstore)
	{
		super(graphsettingsstore);
		editor = mediumEditor;
	}

	/**
	 * All four fields are bound against the same delegate graph, each under its own key from s;
	 * swapping two indices would bind a field to another field's property.
	 */
	public void save()
	{
		MediumEditor.getThickness(editor).bindProperty(delegate, s[2]);
		MediumEditor.getVelocityP(editor).bindProperty(delegate, s[3]);
		MediumEditor.getVelocityS(editor).bindProperty(delegate, s[0]);
		MediumEditor.getDensity(editor).bindProperty(delegate, s[1]);
	}

	// A single-character input gets an extra XOR before decoding
	private static char[] encodeChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x2d;
		return chars;
	}

	// XOR-decodes the characters with a five-value repeating key
	private static String decodeString(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 97;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 77;
				break;
			default:
				key = 45;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	final MediumEditor editor;

	private static String s[];

	/**
	 * Built once at class load with four entries, one per field bound in save.
	 */
	static 
	{
		s = (new String[] {
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))
		});
	}
}
