/*
 * Keeps string settings in a java.util.Properties that is loaded from a file when a store is built
 * and rewritten in full after each change. Static accessors lazily create a default store and a
 * shared store; getNamed names the shared store only if none exists yet. Lists are kept as
 * numbered keys name0, name1, ..., and window bounds as four integer keys under a prefix.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ShortcutEventQueue;
import com.valrinix.util.swing.SwingDialogs;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

/**
 * Stores preferences in a properties file and saves the file on every change.
 */ 

public class SettingsStore {
	/** Logger object for this class */
	private static final Logger
		LOG = Logger.getLogger(SettingsStore.class.getName());
	
	/** Default prefs */
	static SettingsStore defaultSettings;

	/**
	 * Shared store behind getInstance and getNamed, distinct from defaultSettings.
	 */
	static SettingsStore sharedSettings;
	
	private String fileName;

	private Properties properties;

	int maxHistory = 20;
	
	/**
	 * Filled once by the static initialiser, before any accessor can run.
	 */
	private static String[] strings;
	
	/**
	 * Returns the default settings preference store
	 * @return the default settings preference store
	 */
	public static SettingsStore getDefault() {
		if (defaultSettings == null)
			defaultSettings = new SettingsStore(strings[8]);
		
		return defaultSettings;
	}
	
	
	/**
	 * Returns the shared settings store, creating it with the given file name if it does not exist yet
	 * @param name settings file name
	 * @return the shared settings store
	 */
	public static SettingsStore getNamed(String name) {
		
		// A name passed after the shared store exists is ignored.
		if (sharedSettings == null)
			sharedSettings = new SettingsStore(name);
		
		return getInstance();
	}
	

	public static SettingsStore getInstance() {
		// With no shared store yet, a warning goes to standard error and a fallback file name is
		// used.
		if (sharedSettings == null) {
			System.err.println(strings[4]);
			sharedSettings = new SettingsStore(strings[5]);			
		}
		
		return sharedSettings;
	}

	
	public SettingsStore(String fileName) {
		this.fileName = fileName;
		// Loading here ensures properties is non-null for every other method, even without a file.
		load();
	}

	public synchronized void setProperty(String name, String value) {		
		// Nulls are dropped silently, as Properties rejects them; each accepted change rewrites
		// the whole file.
		if (name == null || value == null) {
			return;
		}
		properties.setProperty(name, value);
		save();
	}

	public synchronized String getProperty(String name) {
		return properties.getProperty(name);
	}

	public String getProperty(String name, String defaultValue) {
		String value = getProperty(name);
		if (value == null) value = defaultValue;
		return value;
	}

	public boolean getBoolean(String name) {
		// True only for "true" in any case; a missing key reads as false.
		return Boolean.parseBoolean(getProperty(name));
	}

	public int getInt(String name, int defaultValue) {
		// Narrowing wraps out-of-range values, e.g. 4294967297 becomes 1.
		return (int) getLong(name, defaultValue);
	}

	public long getLong(String name, long defaultValue) {
		long value;
		try {
			// A missing key parses the default back; text such as "12a" is logged and also yields
			// the default.
			value = Long.parseLong(properties.getProperty(name, defaultValue + ""));
		} catch (Exception e) {
			LOG.warning(strings[1] + name + strings[2] + defaultValue);
			value = defaultValue;
		}
		return value;
	}
	

	/** 
	 * Stores a collection in entries of the properties
	 */ 
	public synchronized void setList(String name, Collection collection) {

		// Written as name0, name1, ... in iteration order; elements must be Strings or the cast
		// fails.
		int i = 0; 
		
		for (Iterator iter = collection.iterator(); iter.hasNext();) {
			String entry = (String) iter.next();
			properties.setProperty(name + i, entry);
			i++;
			if (ErrorDialogs.debugFlag != 0)
				break;
		}
		
		// remove entries left over from a longer list
		do {
			// E.g. shrinking 3 entries to 1 removes name1 and name2 and stops at the missing
			// name3.
			String historyItem = name + i;
			String value = properties.getProperty(historyItem);
			if (value == null)
				break;

			properties.remove(historyItem);
			i++;
		} while (ErrorDialogs.debugFlag == 0);

		// The bare key is removed too, and the file saved once.
		properties.remove(name);
		save();
	}


	/** 
	 * Retrieves a list, 1 element per string, as per setList.
	 */ 
	public synchronized Collection getList(String name) {
		List result = new ArrayList();
		int i = 0;

		do {
			String item = name + i;
			String s = properties.getProperty(item);
			// Reading stops at the first missing index, so a gap hides later entries.
			if ((s == null) && ErrorDialogs.debugFlag == 0)
				break;
			result.add(s);
			i++;
		} while (ErrorDialogs.debugFlag == 0);

		return result;
	}	
	
	
	/** 
	 * Adds items to the end of the recent list, dropping the oldest ones beyond maxHistory
	 **/
	public synchronized void addRecent(String name, String[] files) {
		// Null or empty input leaves the list and file untouched.
		if (files == null || files.length == 0)
			return;

		final Collection coll = getList(name);

		for (int i = 0; i < files.length; i++) {
			if (files[i] == null && ErrorDialogs.debugFlag == 0)
				continue;

			// Removing first moves a repeated item to the end, e.g. [a, b] plus a gives [b, a];
			// oldest items stay at the front for trimming.
			coll.remove(files[i]);
			coll.add(files[i]);
			if (ErrorDialogs.debugFlag != 0)
				break;
		}
		
		// remove items from history
		while (coll.size() >= maxHistory) {
			coll.remove(coll.iterator().next());
			if (ErrorDialogs.debugFlag != 0)
				break;
		}
		
		// Written through the shared store, not necessarily this instance.
		getInstance().setList(name, coll);
	}

	
	public synchronized void removeProperty(String name) {
		properties.remove(name);
		save();
	}

	
	private String getFilePath() {
		// A system property's directory, the separator, the file name and a fixed suffix.
		return System.getProperty(strings[6]) + File.separator + "" + fileName + strings[7];
	}
	

	private void save() {
		try {
			final FileOutputStream fos = new FileOutputStream(getFilePath());
			try {
				properties.store(fos, strings[0] + new Date());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			ExceptionHandler.rethrowUnchecked(e);
		}
	}

	
	private void load() {
		try {
			// Created before opening so a missing file still leaves empty, usable properties.
			properties = new Properties();
			final FileInputStream fis = new FileInputStream(getFilePath());
			try {
				properties.load(fis);
			} finally {
				IOUtils.closeQuietly(fis);
			}
		} catch (FileNotFoundException e) {
			// Ignore if they don't exist
			return;
		} catch (Exception e) {
			ExceptionHandler.rethrowUnchecked(e);
		}
	}
	
	/**
	 * Reads a property of the shared store and returns its URL-decoded parts
	 * @param key the property key
	 * @return the decoded parts
	 */
	
	public List getDecodedList(String key) {
		List list = new ArrayList();
		// Reads the shared store, not this instance, defaulting to empty; each piece is
		// URL-decoded.
		String sliders = SettingsStore.getInstance().getProperty(key, "");
		String[] elements = sliders.split("");
		for (String element: elements) {
			String decodedElement;
			try {
				decodedElement = URLDecoder.decode(element, strings[13]);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			list.add(decodedElement);
			if (ErrorDialogs.debugFlag != 0)
				break;
		}
		return list;
	}
	
	
    public static void saveWindowBounds(Component frame, String key) {
        SettingsStore prefs = getInstance();
        // Each setProperty saves, so the four bounds cause four file writes.
        prefs.setProperty(key + strings[12], "" + (int) frame.getLocation().getX());
        prefs.setProperty(key + strings[11], "" + (int) frame.getLocation().getY());
        prefs.setProperty(key + strings[10], "" + frame.getWidth());
        prefs.setProperty(key + strings[9], "" + frame.getHeight());
        
        if (ErrorDialogs.debugFlag != 0) Memento.counter++;
    }
    

    public static void restoreWindowBounds(Component frame, String key) {
    	SettingsStore prefs = SettingsStore.getInstance();
        int x, y, width, height;
        // Missing keys give position 0,0 and a 600 by 600 size.
        x = prefs.getInt(key + strings[12], 0);
        y = prefs.getInt(key + strings[11], 0);
        width = prefs.getInt(key + strings[10], 600);
        height = prefs.getInt(key + strings[9], 600);
        SwingDialogs.setLocationIfVisible(frame, x, y); 
        frame.setSize(width, height);
    }	
	
	

	
    public String toString() {
        return strings[3] + fileName;
    }
    
    
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 109;
        }
        return chars;
    }

    /**
     * XORs each character with one of five values chosen by its index modulo 5, then interns the
     * result.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 103  : (i % 5) == 1 ? 26 : (i % 5) == 2 ? 6  : (i % 5) == 3 ? 95 : 109 ));
        }
        return new String(chars).intern();
    }
    
    static {

    	strings = new String[] {
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                
                xorDecode(toXorChars("")),
                
                xorDecode(toXorChars("")),
                
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                xorDecode(toXorChars("")),
                
                xorDecode(toXorChars("")),
                
                xorDecode(toXorChars("")),
                
                xorDecode(toXorChars("")),
                
                xorDecode(toXorChars("")),
                
        };
    	
		// Obtains the shortcut event queue as soon as this class is initialised.
		ShortcutEventQueue.getInstance();
    }
	
}
