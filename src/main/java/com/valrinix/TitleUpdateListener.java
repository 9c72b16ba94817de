/*
 * On each change, sets the view model's title to the viewer's current title followed by a hyphen
 * and a constant suffix fixed when the class loads.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TitleUpdateListener
	implements ChangeListener
{

	TitleUpdateListener(WellModel3 wellMapModel)
	{
		owner = wellMapModel;
	}

	@Override
public void stateChanged(ChangeEvent changeevent)
	{
		// Both holders are looked up through the owner on each event, so the latest viewer title
		// is used.
		WellModel3.getViewModel(owner).titleHolder.title.setValue(WellModel3.getViewer(owner).titleHolder.getValue() + "-" + TitleUpdateListener.titleSuffix);
	}

	final WellModel3 owner;
	private static final String titleSuffix;

	private static char[] function(String text) { char[] chars = text.toCharArray(); if (chars.length ==  1) { chars[0] = (char) (chars[0] ^ '\b'); } return chars; }

	// XORs each character with a rotating five-character key.
	private static String function(char[] chars) { 
	char[] array = chars;
	int length = array.length;
	for (int i = 0; i < length; ++i) {
			char c = array[i];
			array[i] = (char) (c ^ ("jcRA\b").charAt(i % 5));
		}
		return (new String(array)).intern();
	}
	static 
	{
		
		titleSuffix = function(function(""));
	}
}
