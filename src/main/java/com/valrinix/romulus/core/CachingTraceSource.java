/*
 * Wraps a named TraceSource and memoises its lookup results in one static LRU map that every
 * instance shares, keyed by the source's name, a separator and the looked-up name. All other
 * methods forward to the wrapped source. Every access to the map and to the static hit and miss
 * counters happens while holding the map's lock. clearCache empties the map for all instances at
 * once.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.util.CacheRegistry;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.map.LRUMap;

public class CachingTraceSource extends TraceSource {
	private static Logger logger = Logger.getLogger(CachingTraceSource.class
			.getName());
	
	/**
	 * Holds at most 10000 entries; LRUMap evicts the least recently used one when a new key is
	 * added to a full map.
	 */
	private static Map cache = CacheRegistry
			.createNamedMap(xorToString(toXorChars("")), new LRUMap(10000));

	public static void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	TraceSource source;

	public CachingTraceSource(TraceSource original) {
		super(original.getHeader());

		this.source = original;
		// Wrapping another caching source or a source that is not Named is refused, because the
		// cache key in lookup needs the source's name.
		if (this.source instanceof CachingTraceSource) {
			throw new IllegalArgumentException(strings[4]);
		}
		if (!(this.source instanceof Named)) {
			throw new IllegalArgumentException(strings[3]);
		}
	}

	@Override
	public String getKeyName(ResultRow context) {
		return source.getKeyName(context);
	}

	@Override
	public ResultRow lookup(String name) {
		synchronized (cache) {
			if (logger.isLoggable(Level.FINE))
				logStatistics();

			String key = ((Named) source).getName13() + strings[2] + name;
			// containsKey is used instead of a null check on get, so a null result from the source
			// is stored and later served as a hit.
			if (!cache.containsKey(key)) {
				cacheMisses++;
				cache.put(key, source.lookup(name));

				if (breakAfterFirst)
					cacheHits++;
			}
			else
				cacheHits++;

			return (ResultRow) cache.get(key);
		}
	}

	@Override
	public Format2 getEndianness() {
		return source.getEndianness();
	}

	static int cacheHits = 0;
	static int cacheMisses = 0;

	private void logStatistics() {
		// Statistics are reported and reset only here, and this runs only when FINE logging is on;
		// for example 10001 lookups with 7501 hits log 10001 and about 75.0 percent.
		if (cacheHits + cacheMisses > 10000) {
			logger.fine(String.format(strings[0], cacheHits + cacheMisses,
					100.0 * cacheHits / (cacheHits + cacheMisses)));

			cacheHits = 0;
			cacheMisses = 0;
		}
	}

	@Override
	public void close() {
		source.close();
	}

	@Override
	public Iterator iterator() {
		return source.iterator();
	}

	@Override
	public Endianess getFormat() {
		return source.getFormat();
	}

	@Override
	public boolean isValid() {
		return source.isValid();
	}

	@Override
	public int getSizeHint() {
		return source.getSizeHint();
	}

	@Override
	public TraceSourceMetaData getMetaData() throws FileNotFoundException,
			FileOpenException {
		return source.getMetaData();
	}

	@Override
	public String toString() {
		return strings[1] + source.toString();
	}

	@Override
	public void refresh() {
		source.refresh();
	}

	@Override
	public File getFile() {
		return source.getFile();
	}
	
	private static String[] strings = new String[] {
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
	};

	// Decodes the obfuscated string constants.
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 7);
		}
		return chars;
	}

	private static String xorToString(char[] c) {
		char[] buffer = c;
		int i = 0;
		// Each char is XORed with one of five keys picked by its index modulo 5, so indexes 0, 5
		// and 10 share the first key.
		for (int len = c.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				buffer[i] = (char) (buffer[i] ^ 88);
				break;
			case 1:
				buffer[i] = (char) (buffer[i] ^ 46);
				break;
			case 2:
				buffer[i] = (char) (buffer[i] ^ 35);
				break;
			case 3:
				buffer[i] = (char) (buffer[i] ^ 60);
				break;
			default:
				buffer[i] = (char) (buffer[i] ^ 7);
			}
		}
		return new String(buffer).intern();
	}
}
