/*
 * Wraps an XStream class mapper so that serialized names can be redirected before class lookup. A
 * synchronized map links a name to a replacement, and realClass checks it before deferring to the
 * wrapped mapper. One alias is registered at construction.
 */
package com.valrinix.util.serialisation;

import com.thoughtworks.xstream.alias.ClassMapper;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AliasMapper extends MapperWrapper {

	/**
	 * Synchronized because addAlias may run while realClass reads. Lookups use the name after
	 * mapNameFromXML, and the stored value is handed to the wrapped mapper unchanged.
	 */
	protected final Map aliases = Collections.synchronizedMap(new HashMap());

	private static String[] encodedStrings = {xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))};

	public AliasMapper(final ClassMapper wrapped) {
		super(wrapped);
		addAlias(encodedStrings[1], encodedStrings[0]);
	}

	public void addAlias(final String className, final String aliasName) {
		aliases.put(className, aliasName);
	}

	// one serialized name resolves to no class; others may be redirected by a registered alias
	public Class realClass(final String serial) {
		if (serial.equals(encodedStrings[2])) {
			return null;
		}
		final String alias = (String) aliases.get(mapNameFromXML(serial));
		return super.realClass(alias != null ? alias : serial);
	}

	private static char[] xorChars(final String s) {
		char[] t = s.toCharArray();
		if ( t.length == 1 ) {
			t[0] ^= 22;
		}
		return t;
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5, so the keys repeat every
	 * five chars, then interns the result.
	 */
	private static String xorToString(final char[] chars) {
		for (int zInt = 0, z = chars.length; zInt < z; zInt++) {
			int key;
			switch (zInt % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 22;
					break;
			}
			chars[zInt] ^= key;
		}
		return new String(chars).intern();
	}
}
