/*
 * Restores a LoadSUGatherPanel's file paths and two index selections from a named section of a
 * settings graph, releasing the graph afterwards.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

class SelectionRestoreTask extends DelegatingGraphSource
{

	public SelectionRestoreTask(LoadSUGatherPanel loadsugatherpanel, GraphSettingsStore graphsettingsstore)
	{
		super(graphsettingsstore);
		owner = loadsugatherpanel;
	}

	public void restore()
	{
		if (selectNamed(s[1]))
		{
			try
			{
				String s1 = getString(s[0]);
				String s2 = getString(s[3]);
				// The primary path is set only when one was stored. The secondary path is set
				// whenever the panel has a secondary chooser, even if the stored value is null.
				if (s1 != null)
					owner.primaryFileChooser.setPath(s1);
				if (owner.secondaryFileChooser != null)
					owner.secondaryFileChooser.setPath(s2);
				// Each index model is touched only when its key has a node, so an absent key keeps
				// the current selection instead of forcing index 0.
				if (selectGraph(s[2]) != null)
				{
					int i = getInt(s[2], 0);
					owner.firstIndexModel.setSelectedItem(i);
				}
				if (selectGraph(s[4]) != null)
				{
					int j = getInt(s[4], 0);
					owner.secondIndexModel.setSelectedItem(j);
				}
			}
			finally
			{
				// Releases the graph even if a setter throws.
				releaseGraph();
			}
		}
	}

	// A single-character input gets an extra XOR before decoding
	private static char[] encodeChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x5d;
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
				key = 109;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	final LoadSUGatherPanel owner;

	private static String s[];

	static 
	{
		s = (new String[] {
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))
		});
	}
}
