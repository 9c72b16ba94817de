/*
 * Static helpers for collections. They wrap a collection in a view, build a list that repeats one
 * value, compare maps, collections and lists element by element, pick a name not yet taken, and
 * find the first non-null element. Each equality helper first checks identity, then nulls, then
 * sizes, and only then compares elements.
 */
package com.valrinix.util.collections;

import com.valrinix.util.ObjectUtil;

import fj.F;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectionUtils2 {
	public static ComponentProperty wrapCollection(Collection collection) {
		// An argument that is already a ComponentProperty is returned as is, so views are not
		// nested.
		return collection instanceof ComponentProperty ? (ComponentProperty) collection
				: new ComponentProperty(collection);
	}

	public static List repeat(int num, Object value) {
		// A negative num makes the ArrayList constructor throw IllegalArgumentException. Otherwise
		// the same object is added num times.
		List list = new ArrayList(num);
		for (int x = 0; x < num; ++x)
			list.add(value);
		return list;
	}

	public static boolean mapsEqual(Map one, Map two) {
		if (one == two) {
			return true;
		}
		if ((one == null) || (two == null)) {
			return false;
		}
		if (one.size() != two.size()) {
			return false;
		}
		// Entries are compared pairwise in each entry set's iteration order, not by key lookup.
		return collectionsEqual(one.entrySet(), two.entrySet());
	}

	public static boolean collectionsEqual(Collection one, Collection two) {
		if (one == two) {
			return true;
		}
		if ((one == null) || (two == null)) {
			return false;
		}
		if (one.size() != two.size()) {
			return false;
		}
		Iterator it1 = one.iterator();
		Iterator it2 = two.iterator();
		// The sizes already match, so both iterators should run out together; the inner check
		// still stops at the first one that ends early.
		while ((it1.hasNext()) || (it2.hasNext())) {
			if ((!it1.hasNext()) || (!it2.hasNext())) {
				return false;
			}
			Object value = it1.next();
			Object other = it2.next();
			if (!ObjectUtil.equalsNullSafe(value, other)) {
				return false;
			}
		}
		return true;
	}

	public static boolean listsEqual(List a, List b) {
		if (a == b) {
			return true;
		}
		if ((a == null) || (b == null)) {
			return false;
		}
		if (a.size() != b.size()) {
			return false;
		}
		for (int x = 0; x < a.size(); ++x) {
			// Elements are compared by reference, not with equals, so equal but distinct objects
			// make the lists differ.
			if (a.get(x) != b.get(x)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Tries base, then base1, base2 and so on, and returns the first candidate that fun gives for
	 * no non-null element. For example, base "Plot" with existing names "Plot" and "Plot1" yields
	 * "Plot2". fun must return a non-null String for every non-null element.
	 */
	public static String uniqueName(String base, F fun, List values) {
		if ((values == null) || (values.size() == 0)) {
			return base;
		}
		int uniqueCount = 0;
		while (true) {
			// A count of 0 adds no digits, so the bare base is tried first.
			String number = uniqueCount == 0 ? "" : Integer.toString(uniqueCount);
			String name = base + number;
			boolean duplicate = false;
			for (Iterator i = values.iterator(); i.hasNext();) {
				Object next = i.next();

				if ((next != null) && (((String) fun.f(next)).equals(name))) {
					duplicate = true;
					break;
				}
			}
			if (!duplicate)
				return name;
			++uniqueCount;
		}
	}

	public static Object firstNonNull(Collection coll) {
		if (coll == null)
			throw new IllegalArgumentException(errorMessages[0]);
		for (Iterator i = coll.iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj != null)
				return obj;
		}
		// Reached when the collection is empty or holds only nulls.
		throw new IllegalArgumentException(errorMessages[1]);
	}

	private static String[] errorMessages = { decodeText(toXorChars("")), decodeText(toXorChars("")) };

	private static char[] toXorChars(String val) {
		char[] c = val.toCharArray();
		if (c.length ==  1)
			c[0] = (char) (c[0] ^ '0');
		return c;
	}

	/**
	 * XORs each character with a key chosen by its index modulo 5 and interns the result;
	 * toXorChars first applies one key to a single-character input.
	 */
	private static String decodeText(char[] text) {
		int len = text.length;
		for (int x = 0; x < len; x++) {
			char b;
			switch (x % 5) {
			case 0:
				b = '"';
				break;
			case 1:
				b = '^';
				break;
			case 2:
				b = '=';
				break;
			case 3:
				b = '3';
				break;
			default:
				b = '0';
			}
			text[x] = (char) (text[x] ^ b);
		}
		return new String(text).intern();
	}
}
