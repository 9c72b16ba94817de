/*
 * Reacts to Swing action events from a PolygonEditorPanel by copying the panel's data-model value
 * into its viewer model's selection, but only for three command strings held in a static table.
 * The table is filled once at class load by passing each literal through toCharArrayKeyed and then
 * xorDecode.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyCommandListener2 implements ActionListener
{
	final PolygonEditorPanel owner;
	
	ApplyCommandListener2(final PolygonEditorPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		final String commandName = event.getActionCommand();
		
		// Any other command is ignored, and any of the three leads to the same copy.
		if
		(
			commandName.equals(encodedStrings[1]) ||
			commandName.equals(encodedStrings[0]) ||
			commandName.equals(encodedStrings[2])
		)
		{
			// The data model is read when the event fires, so each matching event copies whatever
			// value it holds at that moment.
			PolygonEditorPanel.viewerModelOf(owner).selection.setValueNotify(PolygonEditorPanel.dataModelOf(owner).getValue());
		}
	}

	private static final String[] encodedStrings =
	{
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed(""))
	};

	// XOR with a repeating five-value key
	private static String xorDecode(char[] encodedChars)
	{
		final int predicate0Bound = encodedChars.length;

		for
		(
			int index = 0, predicate0 = predicate0Bound;
			predicate0 > index;
			index ++
		)
		{
			final int key;

			// index % 5 picks the key, so index 7 uses 68 and index 5 starts the cycle again at
			// 122.
			switch(index % 5)
			{
				case 0:
					key = 122;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 10;
					break;
				default:
					key = 15;
					break;
			}

			encodedChars[index] ^= key;
		}

		// The XOR changes the passed array in place before it is copied into an interned String.
		return new String(encodedChars).intern();
	}

	private static char[] toCharArrayKeyed(String param)
	{
		final char[] result = param.toCharArray();

		// Only a one-character input gets this extra XOR with 0xF before the cyclic key is
		// applied; empty and longer arrays pass through unchanged.
		if(result.length == 1)
		{
			result[0] ^= 0xF;
		}

		return result;
	}
}
