package com.valrinix.experimental;

import com.valrinix.earth.medium.SampleGroup2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.swing.ProgressTask;

import java.io.File;

/**
 * Task to load a medium file
 */
class MediumFileLoader extends ProgressTask {
	/** The loaded medium */
	SampleGroup2 medium;
	/** The path of the file */
	final String path;
	/** Reference to the parent class to call back */
	final CrossplotPanel owner;

	private static String strings = decodeString(decodeChars( "" ));

	/**
	 * Ctor
	 *
	 * @param	owner		A callback class
	 * @param	path		The file path to load
	 */
	MediumFileLoader(CrossplotPanel owner, String path) {
		super();
		this.owner = owner;
		this.path = path;
	}

	/**
	 * Load the medium file in the background
	 **/
	@Override
    public void execute() throws Exception {
		try {
			if (null != path) {
				File file = new File(path);
				medium = com.valrinix.earth.medium.MediumFileLoader.load(file);
				CrossplotPanel.getSettings(owner).setFile(file);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new ValidationException(strings+path, exc);
		}
	}

	@Override
    public void onFinished() {
		CrossplotPanel.getSettings(owner).setMedium(medium);
	}

	private static char[] decodeChars( String text ) {
		char[] result = text.toCharArray();
		// strings shorter than 2 chars get an extra XOR on the first char
		if( result.length == 1 ) result[0] ^= 0x7a;
		return result;

	} // decodeChars

	private static String decodeString( char[] originalBytes ) {
		char[] bytes = originalBytes;
		for( int i = 0, len = bytes.length; i < len; i++ ) {

			final int xorValue;
			switch( i % 5 ) {
				case 0: xorValue = 0x58; break;
				case 1: xorValue = 0x1d; break;
				case 2: xorValue = 0x02; break;
				case 3: xorValue = 0x6f; break;
				default: xorValue = 0x7a; break;
			}

			bytes[i] = (char)(bytes[i] ^ xorValue);

		}

		return (new String(bytes)).intern();

	} // decodeString
}
