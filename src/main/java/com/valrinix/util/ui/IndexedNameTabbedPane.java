package com.valrinix.util.ui;

import java.awt.Component;

/**
 * A NamedTabbedPane whose tab names combine the component name
 * with the 1-based tab index.
 */

public class IndexedNameTabbedPane extends NamedTabbedPane {

	private static String separator = xorDecode( toXorChars( "" ) );

	/**
	 * Returns the index and name combined as a string.
	 */

    @Override
	public String tabName( int tabIdx ) {
		Component tab = getComponents()[tabIdx];

		return labelFor( tab, tabIdx + 1 );
		}

    @Override
	public String tabNameFor( Component comp, int tabIdx ) {
		return labelFor( comp, tabIdx + 1 );
		}
	
	private String labelFor( Component comp, int num ) {
		return comp.getName() + separator + num;
		}

	private static char[] toXorChars( String string ) {
		char chars[] = string.toCharArray();

		if( chars.length == 1 ) {
			chars[0] ^= 72;
			}

		return chars;
		}

	private static String xorDecode( char chars[] ) {
		char chars2[] = chars;

		int i = 0;
		int len = chars2.length;

		while( i < len ) {
			chars2[i] = (char) (chars2[i] ^ (i % 5 == 0 ? 100 : i % 5 == 1 ? 27 : i % 5 == 2 ? 103 : i % 5 == 3 ? 63 : 72));
			i++;
			}

		return (new String( chars2 )).intern();
		}
	}
