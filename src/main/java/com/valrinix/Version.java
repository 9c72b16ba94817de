/*
 * Holds a version string and tells whether it ranks above another. Equal strings rank equal,
 * keys[0] ranks above every other value, and any other pair is compared by the text normalize
 * builds. main applies this to two built-in strings and prints one of two messages.
 */
package com.valrinix;

/**
 * 
 * Utility class for storing and comparing versions. Versions are compared piece by piece
 * after each hexadecimal piece has been reformatted.
 * 
 */
public class Version {
	//~ Instance fields ------------------------------------------------------------------------------------------------

	private String value = "";

	//~ Static fields/initializers -------------------------------------------------------------------------------------


	private static String[] keys = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars(""))
	};

	//~ Methods --------------------------------------------------------------------------------------------------------

	public static Version of(String value) {
		// The value is stored unchecked; a null value later throws NullPointerException in
		// compareVersions.
		Version result = new Version();
		result.value = value;
		return result; 
	}


	private Version() {}

	public boolean greaterThan(String other) {
		// True only when compareVersions is positive, so an equal version is not greater.
		return compareVersions(other) > 0;
	}

	private int compareVersions(String other) {
		// Equality is checked first, so keys[0] compared with itself gives 0, not 1.
		if (this.value.equals(other)) {
			return 0;
		}

		if (this.value.equals(keys[0])) {
			return 1;
		}

		if (other.equals(keys[0])) {
			return -1;
		}

		// String compareTo makes this a character-by-character comparison of the normalised forms,
		// not a numeric one.
		return normalize(this.value).compareTo(normalize(other));
	}

	private static String normalize(String str) {
		boolean debug = DebugFlags.debug;

		// keys[5] is used as a regular expression by split.
		String[] pieces = str.split(keys[5]);
		StringBuffer sb = new StringBuffer();
		for (int i = 0, n = pieces.length ; i < n ; ++i) {
			try {

				// Pieces that parse as hexadecimal are reformatted with keys[6]; any piece that
				// fails to parse is upper-cased instead.
				Integer v = Integer.parseInt(pieces[i], 16);
				sb.append(
						String.format(keys[6], v));
			} catch (Exception e) {
				sb.append(pieces[i].toUpperCase());
			}


			if (i < n - 1){
				sb.append("");
			}

			// In debug mode only the first piece is normalised.
			if (debug) {
				break;
			}
		}

		return sb.toString();
	}
	
	public static void main(String[] args) {
		String latest = keys[1];
		String running = keys[4];

		// If the running version is not greater, or debug is on, the keys[2] message is printed.
		if (Version.of(running).greaterThan(latest)) {
			System.out.println(running + keys[3] + latest);
			if (!DebugFlags.debug) {
				return;
			}
		}
		System.out.println(running + keys[2] + latest);
	}
	
	private static char[] xorChars(final String s){final char[] cs=s.toCharArray();if(cs.length== 1){cs[0]^=0x2e;}return cs;}
	private static String decodeString(final char[] v){final int z=v.length;for (int w=0;w<z;w++){int p=0;switch(w % 5){case 0:p=127;break;case 1:p=49;break;case 2:p=108;break;case 3:p=118;break;default:p=46;break;}v[w]^=p;}return new String(v).intern();}
}
