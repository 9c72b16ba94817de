/*
 * Relays each Swing change event to the owning model node as a property change carrying the name
 * held in propertyName.
 */
package com.valrinix.proto.rock;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events as property change events of the owning model node.
 */
class PropertyChangeRelay implements ChangeListener {
	
	final ModelNode owner;
	
	PropertyChangeRelay(ModelNode model) {
		owner = model;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Old and new values are both null, so listeners learn only that the named property
		// changed, not what it changed from or to.
		owner.firePropertyChange(new PropertyChangeEvent(owner, propertyName, null, null));
	}
	
	/**
	 * Decoded once at class load with the five-position XOR scheme of the two helpers below.
	 */
	private static String propertyName =
			xorDecode(toXorChars(""));
	private static char[] toXorChars(String chars) {
		char[] result = chars.toCharArray();
		if (result.length == 1)
			result[0] ^= 24;
		return result;
	}	
	private static String xorDecode(char[] chars) {
		for (int i = 0, end = chars.length; i < end; i++) {
			char delta;
			switch (i % 5) {
			case 0: delta = 28; break;
			case 1: delta = 98; break;
			case 2: delta = 41; break;
			case 3: delta = 's'; break;
			default: delta = 24;
			}
			chars[i] ^= delta;
		}
		return new String(chars).intern();
	}
}
