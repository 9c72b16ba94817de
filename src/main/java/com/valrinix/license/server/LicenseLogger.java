package com.valrinix.license.server;

import com.valrinix.license.LicenseEventListener;

import java.util.logging.Logger;

public class LicenseLogger implements LicenseEventListener {
    private final Logger logger;
	/**
	 * Filled once when the class is initialised, before any instance can log.
	 */
	private static String[] strings;

    public LicenseLogger(Logger logger) { this.logger = logger; }


    @Override
    public void onBegin() { logger.info(strings[5]); }

    @Override
    public void onText(String text) { logger.info(strings[3] + text); }

    @Override
    public void onDone(boolean ok, String msgSuccess) { logger.severe(strings[6]); }

    @Override
    public void onWarning(String msgWarning) { logger.severe(strings[2] + msgWarning + strings[1]); }

    @Override
    public void onFinish() { logger.severe(strings[4]); }

    @Override
    public void onFail(String text) { logger.severe(strings[0] + text + strings[1]); }
    
    static {
    	strings = new String[]{
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars("")),
    			decodeToString(decodeToChars(""))
    	};
	}
    
    private static char[] decodeToChars(final String str) {
	final char[] charArray = str.toCharArray();
	if (charArray.length == 1) {
	    charArray[0] ^= 'G';
	}
	return charArray;
    }

    private static String decodeToString(final char[] charArray) {
	String result = new String(charArray);
	final int count = charArray.length;
	for (int i = 0; i < count; i++) {
	    int ch = result.charAt(i);
	    switch (i % 5) {
	    default:
		ch ^= 'G';
		break;
	    case 0:
		ch ^= 'n';
		break;
	    case 1:
		ch ^= 'v';
		break;
	    case 2:
		ch ^= 'c';
		break;
	    case 3:
		ch ^= 0x1A;
		break;
	    }
	    charArray[i] = (char) ch;
	    result = new String(charArray);
	}
	return result.intern();
    }
}
