/*
 * Builds launcher entries and fills in each one's priority. A value stored in a named
 * SettingsStore wins; otherwise the caller's default is used, capped at 600 on 32-bit Windows.
 */
package com.valrinix.launcher;

import com.valrinix.util.SystemUtils;
import com.valrinix.util.ui.SettingsStore;

import javax.swing.ImageIcon;

class LaunchItemFactory {

	static LaunchEntry createLaunchItem(String name, String title, String subtitle, 
			String detail, ImageIcon largeIcon, ImageIcon smallIcon, int defaultPriority, char shortcut) {

		LaunchEntry item = new LaunchItemImpl(name, title, subtitle, detail, largeIcon, smallIcon, shortcut);
		
		String key = name.toUpperCase() + stringTable[0];
		int priority = defaultPriority;

		SettingsStore properties = SettingsStore.getNamed(stringTable[1]);
		String valueString = properties.getProperty(key);
		
		// The cap applies only when nothing is stored. For example, a default of 1500 becomes 600,
		// while 200 stays 200.
		if (null==valueString && SystemUtils.is32Bit() && SystemUtils.isRunningUnderWindows())
		{
			priority = Math.min(priority, 600);
		}
		
		if (null!=valueString)
		try {

			// If the stored value can't be parsed, the exception is swallowed and priority keeps
			// defaultPriority, without the 32-bit cap.
			priority = Integer.parseInt(valueString);

		} catch (NumberFormatException e) { }		

		item.setPriority(priority);

		return item;
	}
	

	private static String[] stringTable = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
	};

	private static char[] toXorChars(final String arg) {
		char[] retval = arg.toCharArray();
		if (retval.length== 1) retval[0] ^= 93;
		return retval;
	}

	/**
	 * Uses the same position-modulo-5 XOR as the launcher class, but with its own per-position
	 * values.
	 */
	private static String decodeString(final char[] arg) {
		for(int i=0, l=arg.length;i<l;i++)
			arg[i] ^= (i%5)==0 ? 15 :(i%5)==1 ? 8 : (i%5)==2 ? 72 : (i%5)==3 ? 28 : 93;
	    return new String(arg).intern();
	}

	
}
