package com.valrinix.util.collections;

import java.util.Iterator;

public class IntersectionIterator implements Iterator {
	Iterator listIterator;

	Object nextValue;

	final IntersectionSet source;

	public IntersectionIterator(IntersectionSet intersection) {
		this.source = intersection;
		advance();
	}

	public boolean hasNext() {
		return this.nextValue != null;
	}

	public Object next() {
		Object next = this.nextValue;
		advance();
		return next;
	}

	private void advance() {
		if (this.listIterator == null) {
			this.listIterator = IntersectionSet.getSets(this.source)[0]
					.iterator();
		}
		while (this.listIterator.hasNext()) {
			this.nextValue = this.listIterator.next();
			boolean add = true;
			for (int i = 1; (add) && (i < IntersectionSet.getSets(this.source).length); ++i) {
				add = IntersectionSet.getSets(this.source)[i]
						.contains(this.nextValue);
			}
			if (add) {
				return;
			}
		}
		this.nextValue = null;
	}
	
	public void remove() {
		throw new UnsupportedOperationException(errorMessage);
	}
	
	private static String errorMessage = decodeText(toXorChars(""));
	
	private static char[] toXorChars(String val) {
		char[] c = val.toCharArray();
		if (c.length == 1) c[0] ^= '\u0001';
		return c;
	}
	
	private static String decodeText(char[] text) {
		int len = text.length;
		for ( int x = 0; x < len; ++x ) {
			char b;
			switch ( x % 5 ) {
				case 0 : b = 81; break;
				case 1 : b = 108; break;
				case 2 : b = 38; break;
				case 3 : b = 95; break;
				default : b = 1; break;
			}
			text[x] = (char)(text[x] ^ b);
		}
		return new String(text).intern();
	}
}
