/*
 * Restores a CurveTextField's title from a settings store. Within the section named by the caller,
 * it reads one string under a fixed key and passes it to setTitle. If that section does not exist,
 * the title is left as it is.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

class FileLoader extends DelegatingGraphSource {
	final CurveTextField owner;
	public FileLoader(CurveTextField ctf,GraphSettingsStore delegate) {
		super(delegate);		
		owner = ctf;
	}
	/**
	 * The caller chooses the section to enter; only the key inside it is fixed. closeSection runs
	 * only after a successful openSection, because the try is the body of the if.
	 */
	public void loadFile(String name) {
		if(openSection(name)) try
		{
			String combinedStuff = readString(strings);
			owner.setTitle(combinedStuff);
		} 
		finally 
		{
			closeSection();
		}		
	}
	static private String strings =  xorDecode(toXorChars(""));
	private static char[] toXorChars(String randomString) {
		char[] xorString = randomString.toCharArray();
		if(xorString.length ==  1)
		{
			int $j = 0;
			xorString[$j] = (char)(xorString[$j]^0x3D);
		}
		return xorString;
	}
	private static String xorDecode(char[] cryptic) {
		for(int $j = 0,$s = cryptic.length;$s>$j;++$j) 
		{
			switch($j % 5) 
			{
				case 0: cryptic[$j] ^= 101; break; 
				case 1: cryptic[$j] ^= 118; break; 
				case 2: cryptic[$j] ^= 62; break; 
				case 3: cryptic[$j] ^= 1; break; 
				default: cryptic[$j] ^= 61; break;
			}
		}
		return new String(cryptic).intern();
	}
}
