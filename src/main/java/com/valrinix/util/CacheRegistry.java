/*
 * Keeps a static name-to-object registry of cache maps, each also a StatsProvider, and rejects a
 * second entry under the same name. createMemoryScaledMap reads a per-cache size from a system
 * property, scales it by the maximum heap in gigabytes, and builds a size-limited map through
 * createLimitedMap; createNamedMap wraps an existing map instead. Static initialisation fills the
 * message table, creates the logger, registers a UI action once, and only then creates the
 * registry map. openConfigStream reads a class-path resource and rescales matching numeric terms
 * line by line in proportion to the heap.
 */
package com.valrinix.util;

import com.valrinix.util.swing.Target;

import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

public class CacheRegistry {
	private static Logger logger;

	private static boolean initialized;

	private static Map cache;
	private static ActionListener cacheActionListener;

	/**
	 * Returns the first element for which matcher.matches(element, current) is true; when no
	 * element matches, or the collection is empty, current itself is returned.
	 */
	public static Object findFirst(Collection collection, Object current, PairMatcher matcher) {
		int loopBreakFlag = ValidationException.loopBreakFlag;
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Object next = iterator.next();
			if (matcher.matches(next, current)) {
				return next;
			}
			if (loopBreakFlag != 0) {
				break;
			}
		}
		return current;
	}

	public static void register(final StatsProvider arg1) {
		// Names must be unique: a second registration under the same getName() throws and leaves
		// the first entry in place.
		if (CacheRegistry.cache.containsKey(arg1.getName())) {
			throw new IllegalArgumentException(CacheRegistry.strings[1] + arg1.getName() + CacheRegistry.strings[2]);
		}
		CacheRegistry.cache.put(arg1.getName(), arg1);
	}

	/**
	 * Returns the registry map field itself, so callers see and can change the live entries.
	 */
	static Map getCache() {
		return CacheRegistry.cache;
	}

	private static Map createLimitedMap(final String arg0, final int arg1) {
		// Names longer than 30 characters are rejected before anything is built or registered.
		if(arg0.length() > 30) {
			throw new IllegalArgumentException(CacheRegistry.strings[4]);
		}
		final ResizableMapCache cache = new ResizableMapCache(arg0, arg1);
		// The one ResizableMapCache fills both constructor slots; the returned parameter is both
		// the registered entry and the map handed back to the caller.
		final LongParameter parameter = new LongParameter(arg0, cache, cache);
		CacheRegistry.register(parameter);
		return parameter;
	}

	public static Map createNamedMap(final String arg0, final Map arg1) {
		final CountingMap countingMap = new CountingMap(arg0, arg1);
		register(countingMap);
		return countingMap;
	}

	public static Map createMemoryScaledMap(final String arg0, final int arg1) {
		// Only when assertions are enabled is a name matching strings[8] rejected with an
		// AssertionError.
		if (!CacheRegistry.assertionsDisabled && arg0.matches(CacheRegistry.strings[8])) {
			throw new AssertionError((Object)CacheRegistry.strings[14]);
		}
		final String s = CacheRegistry.strings[7] + arg0;
		// Integer.getInteger reads the system property named prefix plus cache name, and falls
		// back to arg1 when the property is absent or not a valid integer.
		int integer = Integer.getInteger(s, arg1);
		// Sizes below 1 are logged and clamped to 1.
		if (integer < 1) {
			CacheRegistry.logger.warning(CacheRegistry.strings[9] + s + CacheRegistry.strings[11]);
			integer = 1;
		}
		CacheRegistry.logger.info(CacheRegistry.strings[12] + arg0 + CacheRegistry.strings[10] + integer + CacheRegistry.strings[15] + s + CacheRegistry.strings[13]);
		// Example: a size of 100 with getMaxMemoryInGB returning 2.5 gives ceil(250.0) = 250.
		return createLimitedMap(arg0, (int)Math.ceil(integer * SystemUtils.getMaxMemoryInGB()));
	}

	private static String expandMemoryTerms(final String arg0) {
		final int loopBreakFlag = ValidationException.loopBreakFlag;
		// Heap limit as a fraction of a gigabyte, so 512 MB gives 0.5.
		final double n = Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0 / 1024.0;
		final BufferedReader bufferedReader = new BufferedReader(new StringReader(arg0));
		final StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// Each line is rewritten on its own and followed by a newline, so non-empty output
			// always ends with a newline.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(expandMemoryTerm(line, n));
				sb.append('\n');
				if (loopBreakFlag != 0) {
					break;
				}
			}
		}
		catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		return sb.toString();
	}

	// Scales the matched numeric term by the available heap in GB
	private static String expandMemoryTerm(String s, final double n) {
		final int loopBreakFlag = ValidationException.loopBreakFlag;
		// Flag 2 is Pattern.CASE_INSENSITIVE.
		final Pattern compile = Pattern.compile(CacheRegistry.strings[3], 2);
		// Loops while the whole line matches; each pass replaces every occurrence of the group
		// text, so the loop ends once the rewritten line stops matching.
		for (Matcher matcher = compile.matcher(s); matcher.matches(); matcher = compile.matcher(s)) {
			final String substring = s.substring(matcher.start(1), matcher.end(1));
			// Only the second character of the group text is parsed, so it must be a digit; with a
			// 1.5 GB heap, a digit 4 becomes ceil(6.0) = 6.
			s = s.replace(substring, "" + (int)Math.ceil(n * Integer.parseInt(substring.split("")[1])));
			if (loopBreakFlag != 0) {
				break;
			}
		}
		return s;
	}

	private static InputStream openConfigStream() {
		try {
			// The resource is found through CollectionUtils2's class loader, and the rewritten
			// text is encoded in the platform default charset.
			final String expandMemoryTerms = expandMemoryTerms(IOUtils.toString(CollectionUtils2.class.getClassLoader().getResourceAsStream(CacheRegistry.strings[0])));
			return new ByteArrayInputStream(expandMemoryTerms.getBytes());
		}
		catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Synchronisation plus the initialized flag make registration run at most once; because
	 * finally sets the flag even after a failure, a failed registration is never retried.
	 */
	private static synchronized void registerInvokeAction() {
		if (CacheRegistry.initialized) {
			return;
		}
		try {
			CacheRegistry.cacheActionListener = new LazyFrameOpener();
			Target.INVOKE_CACHE_MANAGEMENT_UTILITY.registerAction(CacheRegistry.cacheActionListener);
		}
		catch (Throwable t) {
			CacheRegistry.logger.log(Level.WARNING, CacheRegistry.strings[5]);
			CacheRegistry.logger.log(Level.FINE, CacheRegistry.strings[6], t);
		}
		finally {
			CacheRegistry.initialized = true;
		}
	}

	// Decodes an entry of the XOR-obfuscated string table
	private static String decodeChars(final char[] original) {
		for (int length = original.length, i = 0; i < length; ++i) {
			original[i] ^= (char)(
				switch(i % 5) {
					case 0: yield 110;
					case 1: yield 118;
					case 2: yield 108;
					case 3: yield 38;
					default: yield 81;
				}
			);
		}
		return new String(original).intern();
	}
	private static char[] toXorChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length ==  1) {
			final char[] array = charArray;
			final int n = 0;
			array[n] ^= '\u0051';
		}
		return charArray;
	}

	private static String[] strings;
	static final boolean assertionsDisabled;

	static {
		// Read by the name check in createMemoryScaledMap.
		assertionsDisabled = !CacheRegistry.class.desiredAssertionStatus();
		CacheRegistry.strings = new String[] { decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")) };
		logger = Logger.getLogger(CacheRegistry.class.getName());
		// The registry map is assigned only after this call, so nothing reached from here may call
		// register.
		registerInvokeAction();
		cache = new HashMap();
	}
}
