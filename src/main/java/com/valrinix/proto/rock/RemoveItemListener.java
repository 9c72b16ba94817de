/*
 * Removes a RockGroup from its parent after a warning dialog. The message is a decoded prefix
 * followed by the group's name, and only a confirmed answer calls removeChild. Both texts are
 * decoded once when the class loads.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks for confirmation and removes the group from its parent
 */
class RemoveItemListener implements ActionListener
	{
		final Component		component;
		final RockGroup		handler;   	
		/**
		 * Index 1 is the message prefix; index 0 is passed as the dialog's extra argument.
		 */
		private static String[] strings = { decodeStrings(xorChars("")) , decodeStrings(xorChars(""))  };
		RemoveItemListener(RockGroup handler, Component component )
			{
				this.handler	= handler;
				this.component	= component;
			}

		public void actionPerformed( ActionEvent event )
			{
				String message;
					
				message = strings[1] + handler.getName() + "" ;
				
				if ( ErrorDialogs.confirmWarning( component, message
					, strings[0] ) )
				{
					// Requires the group to have a parent at this point; removal goes through that
					// parent's removeChild.
					handler.getParent().removeChild( (TreeStyle)handler );
				}
			}
	    private static char[] xorChars(String text) { char[] chars = text.toCharArray(); if (chars.length == 1) { chars[0] ^= 93; } return chars; }
	    private static String decodeStrings(char[] stringChars) { // Simple XOR decoder
	        for (int i = 0, length = stringChars.length; i < length; i++) {
	            // The key cycles 45, 113, 124, 120, 93 by index modulo five; a one-character input
	            // has already been XORed with 93 by xorChars.
	            stringChars[i] ^= (i % 5 == 0) ? 45 : ((i % 5 == 1) ? 113 : ((i % 5 == 2) ? 124 : ((i % 5 == 3) ? 120 : 93)));
	        }
	        return new String(stringChars).intern();
	    }
	}
