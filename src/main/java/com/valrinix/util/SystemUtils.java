package com.valrinix.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Various helper functions for obtaining information about the host
 * environment and system properties.
 */
public class SystemUtils {
	
	private static final String keyJavaBuildBit = decode("");
	private static final String platType32bit   = decode("");
	
	private static final String guiVersionWarning    = decode("");
	private static final String runtimeVersionMarker = decode("");
	private static final String valJavaBuildBit      = decode("");
	private static final String nixExtension         = decode("");
	private static final String libraryPrefix        = decode("");
	private static final String invalidBits          = decode("");
	private static final String winExtension         = decode("");
	private static final String suffix64bit          = decode("");
	private static final String macExtension         = decode("");
	private static final String suffix32bit          = decode("");
	private static final String runtimeMarkerFormat  = decode("");
	private static final String keyOsName            = decode("");
	private static final String platformMacOS        = decode("");
	private static final String platformLinux        = decode("");
	private static final String platformWindows      = decode("");
	private static final String osxPlatformName      = decode("");
	private static final String defaultPlatformName  = decode("");
	private static final String lineFormat           = decode("");
	private static final String subFormat            = decode("");
	
    public static final long MEGABYTE = 1024L * 1024L;
    
    // Set to true only when assertions are enabled for this class.
    public static boolean assertionsChecked = false;
    
    static {
    	assert markAssertionsEnabled();
    }
    
    private static boolean markAssertionsEnabled() {
    	assertionsChecked = true;
    	return true;
    }
    
    /**
     * Get an approximation of how much available system memory we have.
     * 
     * @return half of the number of bytes the JVM could still allocate.
     */
    public static long getAvailableMemory() {
        Runtime runner = Runtime.getRuntime();
        long avail = runner.maxMemory() - runner.totalMemory() + 
        	runner.freeMemory();
        return avail * 50L / 100L;
    }
    
    /**
     * Get an approximation, in MB, of how much free (available) system memory
     * we have.
     */
    public static long getAvailableMemoryMB() {
    	return (long)Math.ceil((float)getAvailableMemory() / (float)MEGABYTE);
    }
    
    public static final String runtimeProperty = System.getProperty(
    		decode(""));
    
    public static final String hostName = resolveHostName();
    
    private static String resolveHostName() {
    	String hostname = "";
    	try {
    		hostname = InetAddress.getLocalHost().getHostName();
    	} catch (UnknownHostException e) {
    		// Too bad
    	}
    	return hostname;
    }
    
    public static boolean isRunningUnderLinux() {
    	return System.getProperty(keyOsName).contains(platformLinux);
    }
    
    public static boolean isRunningUnderWindows() {
    	return System.getProperty(keyOsName).contains(platformWindows);
    }

    public static boolean isRunningUnderOSX() {
    	return System.getProperty(keyOsName).contains(platformMacOS);
    }

    /**
     * Get a platform key made of the platform name and the JVM bit width.
     */
    public static String getPlatformKey() {
    	int flag = ValidationException.flag;
    	String name = defaultPlatformName;
    	
    	selection: {
    		if(isRunningUnderLinux()) {
    			name = platformLinux;
    			if(flag == 0)
    				break selection;
    		}
    		if(isRunningUnderWindows()) {
    			name = platformWindows;
    			if(flag == 0)
    				break selection;
    		}
    		if(isRunningUnderOSX())
    			name = osxPlatformName;
    	}
    	
    	int dataMode = Integer.parseInt(System.getProperty(valJavaBuildBit));
    	return name + "" + dataMode;
    }
    
    /**
     * Determine whether the JVM reports a 32-bit architecture.
     */
    public static boolean is32Bit() {
    	return System.getProperty(keyJavaBuildBit).contains(platType32bit);
    }
    
    /**
     * Get the maximum heap size of the JVM, in GB.
     */
    public static double getMaxMemoryInGB() {
    	Runtime runtime = Runtime.getRuntime();
    	return ((double)runtime.maxMemory())/(1024.0*1024.0*1024.0);
    }
    
    /**
     * Warn if we're not running the required version of Java.
     */
    public static void checkForCorrectJavaGUIVersion(String required) {
		if(!org.apache.commons.lang.SystemUtils.JAVA_RUNTIME_VERSION.startsWith(required)) {
			com.valrinix.util.ui.ErrorDialogs.showWarning(null, String.format(guiVersionWarning, 
					required, 
					org.apache.commons.lang.SystemUtils.JAVA_RUNTIME_VERSION));
		}
    }
    
    public static boolean hasRuntimeVersionMarker() {
    	return org.apache.commons.lang.SystemUtils.JAVA_RUNTIME_VERSION.contains(runtimeVersionMarker);
    }
    
    /**
     * Load a JNI library, choosing the variant that matches the bit width of
     * the JVM.
     */
    public static void loadJNI(String name) {
    	
    	// On OSX the library is loaded by its plain name.
    	if(isRunningUnderOSX()) {
    		System.loadLibrary(name);
    		return;
    	}
    	
    	try {
    		if(isRunningUnderWindows())
    			name = libraryPrefix + name;

    		int jvmBits = Integer.parseInt(System.getProperty(valJavaBuildBit));
    		if(jvmBits == 32)
    			System.loadLibrary(name + suffix32bit);
    		else if(jvmBits == 64)
    			System.loadLibrary(name + suffix64bit);
    		else
    			System.err.println(invalidBits + jvmBits);
    	} catch(NumberFormatException e) {
    			System.err.println(invalidBits + System.getProperty(valJavaBuildBit));
    	}
    }
    
    /**
     * Just as {@link #loadJNI(String)} but returns the file name of the
     * platform-dependent library instead of loading it.
     */
    public static String getPlatformLibraryName(String name) {
    	name = libraryPrefix + name;
    	
    	if(isRunningUnderOSX()) {
    		return name + macExtension;
    	}
    	
    	try {
    		int jvmBits = Integer.parseInt(System.getProperty(valJavaBuildBit));
    		if(jvmBits == 32)
    			name += suffix32bit;
    		else if(jvmBits == 64)
    			name += suffix64bit;
    		else
    			System.err.println(invalidBits + jvmBits);
    		
    		if(isRunningUnderWindows())
    			name += winExtension;
    		else
    			name += nixExtension;
		} catch(NumberFormatException e) {
			System.err.println(invalidBits + System.getProperty(valJavaBuildBit));
    	}
    	return name;
    }
    
    /**
     * Get the number of available processors on this system.
     **/
    public static int getProcessorCount() {
    	return Runtime.getRuntime().availableProcessors();
    }
    
    /**
     * Dump the system properties, sorted by key, to a string.
     */
    public static String dumpSystemProperties() {
    	int flag = ValidationException.flag;
    	final String midFormat = lineFormat;
    	
		StringBuffer buffy = new StringBuffer();
		SortedSet keys = new TreeSet(System.getProperties().keySet());
		for(Object key : keys) {
			buffy.append(key + subFormat + System.getProperties().getProperty((String)key) + midFormat);
			if(flag != 0)
				break;
		}
		return buffy.toString();
    }	
	
	public static void main(String[] args) {
		System.out.printf(runtimeMarkerFormat, hasRuntimeVersionMarker());
	}
	
    //================================================================================
    // STRING OBFUSCATION FUNCTIONS
    //================================================================================
    
    /**
     * Decode an obfuscated constant string.
     */
    @SuppressWarnings({"UtilityClass", "MagicNumber"})
	private static String decode(String input) {
    	return applyKey(prepareChars(input));
    }
    
    private static char[] prepareChars(String input) {
    	char[] table = input.toCharArray();
    	// Single-character strings get an extra XOR.
    	if(table.length == 1) {
    		//noinspection MagicCharacter
    		table[0] ^= '$';
    	} 
    	return table;
    }
    
    // XOR each character with a key chosen by its position.
    private static String applyKey(char[] table) {
    	char[] in = table;
    	int len = table.length;
    	for(int i = 0; i < len; i++) {
    		switch(i % 5) {
    		case 0:
    			table[i] = (char)(in[i] ^ 'q');
    			break;
    		case 1:
    			table[i] = (char)(in[i] ^ '%');
    			break;
    		case 2:
    			table[i] = (char)(in[i] ^ 'Q');
    			break;
    		case 3:
    			table[i] = (char)(in[i] ^ 11);
    			break;
    		default:
    			table[i] = (char)(in[i] ^ '$');
    		break;
    		}
    	}
    	return new String(table).intern();
    }
    
 }
