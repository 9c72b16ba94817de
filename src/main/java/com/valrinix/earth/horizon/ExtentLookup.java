/*
 * Resolves an extent from the value store, preferring a stored extent and otherwise using the
 * extents of the stored primary property map.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.workflow.LookupException;
import com.valrinix.workflow.ValueStore;

public class ExtentLookup extends ValueStore {
    private static String label = xorDecode(xorChars(""));

	public Extent2 getExtent() {
		try {
			// A stored value of another type under this key raises ClassCastException rather than
			// reaching the fallback.
			return (Extent2) getValue(ExtentsKind.KIND);
		} catch (LookupException e) {
			// fall back to the extents of the stored property map
			try {
				return ((PropertyMap2) getValue(SamplingMethod.PRIMARY)).getExtents();
			} catch (LookupException e2) {
				// Both lookups failed; the new exception carries only the decoded label, not
				// either cause.
				throw new LookupException(label);
			}
		}
	}

    // the message strings are stored XOR-encoded
    private static char[] xorChars(String original) {
        char[] chars = original.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x47;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, mx = chars.length; i < mx; i++) {
            chars[i] ^= getKey(i);
        }
        return new String(chars).intern();
    }

    private static char getKey(int index) {
        switch (index % 5) {
            case 0:
                return 126;
            case 1:
                return 64;
            case 2:
                return 77;
            case 3:
                return 65;
        }
        return 71;
    }
}
