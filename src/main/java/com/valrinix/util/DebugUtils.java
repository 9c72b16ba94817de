package com.valrinix.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Simple functions to assist in the debugging of the operation of various
 * applications, plus a few simple helper functions.
 *
 */
final public class DebugUtils {
	
	// Cache String instances of 0 through (spaceCache.length - 1) spaces.
	private final static String[] spaceCache = new String[20];
	private static String[] stringTable = { decode(""), decode(""), decode("") };
	
	/**
	 * Null-safe rendition of {@code a.equals(b)}.
	 */
	public static boolean equalsNullSafe(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
	
	/**
	 * @return {@code true} if classes A and B directly declare the same
	 * 		interfaces among those assignable to C.
	 */
	public static boolean hasSameInterfaces(Class A, Class B, Class C) {
		int flag = ControlFlags.flag;

		// Check for identical types.
		if(A == B) {
			return true;
		}
		
		if(A == null || B == null) {
			return false;
		}

		Class[] a = A.getInterfaces();
		Class[] b = B.getInterfaces();

		int bLength = b.length;

		// Keep only B's interfaces assignable to C, at the front of b[].
		int j = 0;
		for(int i = 0; i < b.length; i++) {
			if(C.isAssignableFrom(b[i])) {
				b[j++] = b[i];
			}
			if(flag != 0) {
				break;
			}
		}
		bLength = j;
		
		for(int i = 0; i < a.length; i++) {
			if(C.isAssignableFrom(a[i])) {
				boolean found = false;
				for(int k = 0; k < bLength; k++) {
					// Does b[k] correspond to a[i]?
					if(a[i].equals(b[k])) {
						// Remove the corresponding element from b[]
						for(int m = k; m < bLength - 1; m++) {
							b[m] = b[m+1];
						}
						
						bLength--;
						
						found = true;
						break;
					}
					if(flag != 0) {
						break;
					}
				}
				
				if(!found || flag != 0) {
					return false;
				}
				
			}
			if(flag != 0) {
				break;
			}
		}
		
		// Every matching interface of A has been removed from b[]. Are there
		// any left that A does not declare?
		return (bLength == 0);
	}
	
	/**
	 * Get a string containing {@code n} spaces.  Uses already instantiated
	 * space cached if available.
	 * 
	 */
	public static String spaces(int n) {
		int imax = spaceCache.length - 1;
		if(n < 0) {
			n = 0;
		}
		if(n > imax) {
			// Too long - manually generate
			char[] spaces = new char[n];
			Arrays.fill(spaces, ' ');
			return new String(spaces);
		} else {
			if(spaceCache[n] == null) {
				if(spaceCache[imax] == null) {
					char[] spaces = new char[imax];
					Arrays.fill(spaces, ' ');
					spaceCache[imax] = new String(spaces).intern();
				}
				spaceCache[n] = spaceCache[imax].substring(0, n).intern();
			}
			return spaceCache[n];
		}
	}

	/**
	 * Get the class name of {@code clazz}, without the package prefix and with
	 * . separating outer classes.
	 */
	public static String getSimpleTypeName(Class clazz) {
		int flag = ControlFlags.flag;
		if(clazz == null) {
			return stringTable[2];
		}
		int arrayLevel = 0;
		Class componentType;
		while((componentType = clazz.getComponentType()) != null) {
			++arrayLevel;
			clazz = componentType;
			if(flag != 0) {
				break;
			}
		}
		String name = clazz.getName();
		name = name.substring(name.lastIndexOf('.') + 1, name.length()).
		  replace('$', '.');
		if(arrayLevel != 0) {
			StringBuffer buffy = new StringBuffer(name);
			do {
				buffy.append(stringTable[1]);
			}
				while(--arrayLevel != 0);
			name = buffy.toString();
		}
		return name;
	}
	
	/**
	 * Get the class name of {@code obj}, without the package prefix and with
	 * . separating outer classes.
	 */
	public static String getSimpleTypeName(Object obj) {
		Class clazz = (obj != null ? obj.getClass() : null);
		return getSimpleTypeName(clazz);
	}
	
	/**
	 * Log {@code error} at the {@link Level#WARNING} level to {@code log},
	 * setting its sourceClassName to {@code className}.
	 */
	public static void logWarning(String log, String className, String method,
			Throwable error) {
		LogRecord record = createRecord(error);
		record.setSourceClassName(className);
		record.setSourceMethodName(method);
		record.setThrown(error);
		Logger.getLogger(log).log(record);
	}
	
	public static void logFiner(String log, String className, String method,
			Throwable error) {
		LogRecord record = createRecord(error);
		record.setLevel(Level.FINER);
		record.setSourceClassName(className);
		record.setSourceMethodName(method);
		Logger.getLogger(log).log(record);
	}
	
	static LogRecord createRecord(Throwable error) {
		StringBuffer buffy = new StringBuffer(getSimpleTypeName((Object)error));
		String message = error.getLocalizedMessage();
		if(message != null) {
			buffy.append(stringTable[0]);
			buffy.append(message);
		}
		return new LogRecord(Level.WARNING, buffy.toString());
	}	

	
	 //================================================================================
    // STRING OBFUSCATION FUNCTIONS
    //================================================================================    
    
    /**
     * Decode an obfuscated constant string.
     */
    @SuppressWarnings({"UtilityClass", "MagicNumber"})
	private static String decode(String string) {
    	return applyKey(prepareChars(string));
    }
    
    private static char[] prepareChars(String input) {
    	char[] table = input.toCharArray();
    	// Single-character strings get an extra XOR.
    	if(table.length == 1) {
    		//noinspection MagicCharacter
			table[0] ^= '[';
    	} 
    	return table;
    }
    /**
     * XOR each character with a key chosen by its position.
     */
    private static String applyKey(char[] table) {
    	char[] in = table;
    	int len = table.length;
    	for(int i = 0; i < len; i++) {
    		switch(i % 5) {
    		case 0:
    			table[i] = (char)(in[i] ^ 'O');
    			break;
    		case 1:
    			table[i] = (char)(in[i] ^ '~');
    			break;
    		case 2:
    			table[i] = (char)(in[i] ^ 13);
    			break;
    		case 3:
    			table[i] = (char)(in[i] ^ 'f');
    			break;
    		default:
    			table[i] = (char)(in[i] ^ '[');
    		break;
    		}
    	}
    	return new String(table).intern();
    }

}
