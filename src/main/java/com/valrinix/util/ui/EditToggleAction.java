/*
 * Toggles the palette panel's colour-bar sidebar and relabels both this action and the panel's
 * edit action to match the new state. The property keys and values come from the labels table,
 * which is built once when the class loads.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action allows for the toggle from editing to non-editing on the
 * colour-bar via the palette panel.
 */

class EditToggleAction extends ToolAction {

	final PalettePanel owner;

	private static String[] labels;
	
	static {
		labels = new String[] {
			decode( toXorChars( "" ) ),
			decode( toXorChars( "" ) ),
			decode( toXorChars( "" ) ),
			decode( toXorChars( "" ) ),
			};
		}

	EditToggleAction( final PalettePanel _owner, final String name, final String tooltip, final int code, final ImageIcon icon ) {
		super( name, tooltip, code, icon );
		owner = _owner;
		}

	@Override
	public void actionPerformed( final ActionEvent event ) {
		// The toggle runs first, so the visibility test below sees the new state: visible means
		// editing has just started.
		PalettePanel.accessToggleSidebar( owner );

		if ( PalettePanel.accessIsSidebarVisible( owner ) ) {
			putValue( labels[1], labels[3] );
			PalettePanel.accessEditAction( owner ).putValue( labels[0], IconType.STOP_EDIT.getImageIcon() );
			
			// With GradientPalette.singleStep set, control falls through to the lines below, which
			// overwrite these values with the non-editing label and the EDIT icon.
			if ( !GradientPalette.singleStep ) {
			  return;
		    }
		}

		putValue( labels[1], labels[2] );
		PalettePanel.accessEditAction( owner ).putValue( labels[0], IconType.EDIT.getImageIcon() );
	    }

	/**
	 * Only a one-character input gets this extra XOR; strings of any other length are passed on
	 * unchanged.
	 */
	private static char[] toXorChars( String string ) {
		char chars[] = string.toCharArray();

		if( chars.length == 1 ) {
			chars[0] ^= 72;
			}

		return chars;
		}

	/**
	 * Rewrites the given array in place, XORing each character with a key chosen by its position
	 * modulo 5, and interns the result so equal labels share one String.
	 */
	private static String decode( char chars[] ) {
		char chars2[] = chars;

		int i = 0;
		int len = chars2.length;

		while( i < len ) {
			chars2[i] = (char) (chars2[i] ^ (i % 5 == 0 ? 91 : i % 5 == 1 ? 44 : i % 5 == 2 ? 126 : i % 5 == 3 ? 72 : 72));
			i++;
			}

		return (new String( chars2 )).intern();
		}
	}
