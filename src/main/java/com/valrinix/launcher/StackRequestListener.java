/*
 * Handles the stacks button in the second frame. When a tab is selected, it changes the button
 * text, sends a native stacks request and starts a StartupDelayThread that holds this listener,
 * which TextSaver later follows back to the window.
 */
package com.valrinix.launcher;

import com.valrinix.experimental.dugio.DugioJNI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StackRequestListener implements ActionListener
{
	final LauncherWindow owner;
	
	StackRequestListener(LauncherWindow owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		// With no tab selected (index -1), nothing is requested and the button keeps its text.
		if(LauncherWindow.getTabs(owner).getSelectedIndex() == -1)
			return;

		LauncherWindow.getStacksButton(owner).setText(text);
		DugioJNI.dugioJNI_request_stacks();

		// the reply is picked up on a separate thread
		new StartupDelayThread(this).start();
	}
	
	/**
	 * Button text set on each request; computed once when the class loads.
	 */
	private static String text = decodeString(decodeChars(""));

	// decodes the obfuscated string constant
	private static char[] decodeChars(String s) {
        // Follows the same scheme as LauncherWindow, with its own XOR values.
        char c[] = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 0x25;
        }
        return c;
    }

    private static String decodeString(char c[]) {
        int l = c.length;
        for (int i = 0; i < l; i++) {
            c[i] ^= 	(i%5 == 0)? 0x1e :
            			(i%5 == 1)? 0x57 :
            			(i%5 == 2)? 0x67 :
            			(i%5 == 3)? 0x62 :
            						0x25;
        }
        return new String(c).intern();
    }

}
