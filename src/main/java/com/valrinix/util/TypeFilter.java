/*
 * bind passes a value through only if it is an instance of type; otherwise, including for null, it
 * returns null.
 */
package com.valrinix.util;

final class TypeFilter extends ListenerBinder {
	
	final Class type;
	
	TypeFilter(Class type) {
		this.type = type;
	}
	
	@Override
	public Object bind(Object value) {
		return type.isInstance(value) ? value : null;
	}
}
