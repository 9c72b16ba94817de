/*
 * Application environment for Insight: the constructor hands AppEnvironment the decoded NAME,
 * BuildInfo.displayVersion and the INSIGHT icon type. getOsName returns the decoded static label
 * and getJavaVersion returns the application's sessionAsText, so both report values supplied by
 * this class rather than read from system properties.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.AppEnvironment;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.IconType;

/**
 * An InsightInfo specializes AppEnvironment for the Insight application.
 */

public class InsightInfo extends AppEnvironment {

    private InsightApplication application;
	
	/**
	 * Decoded at class load; decodeStrings xors each character with obfBarrier of its index modulo
	 * 5, after toXorChars has given a one-character input an extra xor.
	 */
	public final static String NAME = decodeStrings(toXorChars(""));
	
    public InsightInfo(InsightApplication application) {
        super(NAME, BuildInfo.displayVersion, IconType.INSIGHT);
        this.application = application;
    }
    
    @Override
    public String getOsName(){
    	return label;
    }

	private static String label = InsightInfo.decodeStrings(InsightInfo.toXorChars(""));
	
	@Override
	public String getJavaVersion() {
		return application.sessionAsText();
	}         
    
	private static char[] toXorChars(String in) {
		
		char[] ret_val = in.toCharArray();
		
		if (ret_val.length == 1) {
			ret_val[0] ^= 0x38;
		} 
		
		return ret_val;
	}	
	
	private static String decodeStrings(char[] in) {
				
		for (int i = 0, len = in.length; i < len; i++) {
			
			in[i] = (char) (in[i] ^ obfBarrier(i % 5));
		}		
		
		return new String(in).intern();
	}
	
	private static char obfBarrier(int in) {
		
		switch(in) {
				case 1: return 123;
				case 2: return 122;
				
				case 3: return 12;
				case 0: return 104;
				default: return 56;
		}
	}		
}
