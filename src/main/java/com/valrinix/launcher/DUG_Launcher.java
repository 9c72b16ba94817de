/*
 * Starts the launcher. main records the command-line arguments with PathHelper, builds an empty
 * panel and asks it for a LauncherWindow, which it then shows. A headless environment ends the
 * process with status 1. The class also exposes a shared logger and a public earlyExit flag that
 * LauncherModel reads to change how its loops and branches behave.
 */
package com.valrinix.launcher;

import java.awt.HeadlessException;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * Main entry point for launcher
 */
public class DUG_Launcher extends JPanel {

	private static final Logger logger 		 = Logger.getLogger(DUG_Launcher.class.getName());
	  

	public DUG_Launcher() {
		
	}
	
	public LauncherWindow createFrame() {
		return new LauncherWindow(this);
	}
	

	static public void main(String args[]) {

		// Arguments are handed over before any window exists, since LauncherModel later reads them
		// through PathHelper.containsArg.
		PathHelper.setArgs(args); 
		DUG_Launcher mainPanel = new DUG_Launcher();
		
		try {
			LauncherWindow frame = mainPanel.createFrame();
			frame.show();

		} catch (HeadlessException exception) {
			// With no display available, the message goes to stderr and the JVM exits with a
			// nonzero status instead of returning normally.
			System.err.println(exception.getMessage());
			System.exit(1);
		}
	}
	
	
	static Logger getLogger() {
		return logger;
	}

	
	private static final String emptyKey = decodeString(toXorChars(""));
	private static final String primaryKey = decodeString(toXorChars(""));
	private static final String secondaryKey = decodeString(toXorChars(""));
	private static final String tertiaryKey = decodeString(toXorChars(""));

	static private char[] toXorChars(final String arg) {
		char[] retval = arg.toCharArray();
		if (retval.length== 1) retval[0] ^= 127;
		return retval;
	}

	/**
	 * XORs each character in place with a value picked by its index modulo 5, then interns the
	 * result; for example, index 7 gives 7%5=2 and so XOR 8.
	 */
	static private String decodeString(final char[] arg) {
		for(int i=0, l=arg.length;i<l;i++)
			arg[i] ^= (i%5)==0 ? 17 :(i%5)==1 ? 92 : (i%5)==2 ? 8 : (i%5)==3 ? 117 : 127;
	    return new String(arg).intern();
	}

	

	/**
	 * Flag consulted by loops and branches in the launcher classes.
	 */
	public static boolean earlyExit = false;

	private static final int minCacheBytes = 100*1024;
	private static final int maxCacheBytes = 1024*1024;
	private static final int chunkSize = 1024;
	private static final int bufferSize = 1024;
	private static final int retryLimit = 100;
}
