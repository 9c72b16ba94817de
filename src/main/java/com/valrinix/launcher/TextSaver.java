/*
 * Reads the text of the selected tab in the window's second frame and passes it, with the global
 * AppEnvironment and a fixed key, to ErrorDialog.showErrorDialog. It reaches the window through
 * owner.owner.owner: StartupDelayThread, then StackRequestListener, then LauncherWindow.
 */
package com.valrinix.launcher;

import com.valrinix.util.AppEnvironment;
import com.valrinix.util.ErrorDialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;

class TextSaver implements Runnable
{
	final StartupDelayThread owner;

	TextSaver(StartupDelayThread owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		final AppEnvironment env = AppEnvironment.getInstance();
		// Returns quietly if no AppEnvironment has been set yet; LauncherWindow sets one in
		// createFrame.
		if(env == null)
			return;
		final int index = LauncherWindow.getTabs(owner.owner.owner).getSelectedIndex();
		// With no tab selected there is no text to read.
		if(index == -1)
			return;

		// The casts assume the tab was built by addTab and addTextPane (panel, scroll pane,
		// viewport, text pane, each as the first child). Tab content of any other shape fails with
		// ClassCastException.
		final JPanel p 							= (JPanel) LauncherWindow.getTabs(owner.owner.owner).getComponentAt(index);
		final JScrollPane scrollComp 	= (JScrollPane) p.getComponent(0);
		final JViewport viewport 			= (JViewport) scrollComp.getComponent(0);
		final JTextPane textPane 			= (JTextPane) viewport.getComponent(0);
		
		final String fileName = fileKey;
		ErrorDialog.showErrorDialog(null, env, fileKey, textPane.getText());
	}

	private static String fileKey = decodeString(decodeChars(""));

	// decodes the obfuscated string constant
	private static char[] decodeChars(String s) {
        char c[] = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 25;
        }
        return c;
    }

    private static String decodeString(char c[]) {
        int l = c.length;
        for (int i = 0; i < l; i++) {
            c[i] ^= (i%5 == 0)? 0x15 :
            		(i%5 == 1)? 0x34 :
            		(i%5 == 2)? 0x29 :
            		(i%5 == 3)? 0xb :
            					0x19;
        }
        return new String(c).intern();
    }

}
