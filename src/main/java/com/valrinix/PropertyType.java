/*
 * Base of the property kinds. Subclasses supply the names and a createFunction that builds a value
 * from a viewer model. evaluate wraps that value in a node that depends on it. The node is named
 * by the model's string plus a suffix decoded once at class load.
 */
package com.valrinix;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public abstract class PropertyType {
	
	/**
	 * Computed once when the class initialises, so every evaluate call appends the same suffix.
	 */
	private static String NAME_SUFFIX = decodeChars(toPaddedChars(""));
	
	public abstract String shortName();
	public abstract String key();
	public abstract String label();
	public abstract ValueWrapper createFunction(SeismicViewerModel mConfig);
	
	public ValueWrapper evaluate(SeismicViewerModel mConfig) {
		ValueWrapper vThunk = createFunction(mConfig);
		// Passing vThunk as the only ChangeSource makes the new node depend on the function node,
		// so a change in vThunk reaches the PropertyValueSource.
		return Thunk.writeValue(mConfig.toString() + NAME_SUFFIX).create(new PropertyValueSource(this, vThunk), new ChangeSource[] { vThunk });
	}
	
	@Override
	public String toString() {
		// The label doubles as the display string, for example in lists and combo boxes.
		return label(); 
	}
	
	private static char[] toPaddedChars(String str) {
		char[] items = str.toCharArray();
		if(items.length == 1)
			items[0] ^= 34;
		return items;
	}
	
	// XOR-decodes a string constant with a five-value key
	private static String decodeChars(char[] items) {
		// The key cycles with k % 5, so indexes 0 and 5 both use 111 and index 4 uses 34. The
		// array is changed in place before being turned into an interned string.
		for(int k = 0, p = items.length; k < p; k++) {
			char e = items[k];
			int key;
			switch(k % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 34;
				break;
			}
			items[k] = (char)(e ^ key);
		}
		return new String(items).intern();
	}
}
