/*
 * Units subclass whose toString returns a fixed label instead. The label is decoded once when the
 * class loads by XORing each character with a key that depends on its position.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Units;

public class ViewerLabel extends Units  {
	
	private static String label = decodeString(toXorChars(""));
	
	@Override
	public String toString() {
		return label;
	}	

    /**
     * Only a one-character input gets this extra XOR; any other length passes through unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1e;
        }
        return chars;
    }

    // Decodes a scrambled string constant.
    private static String decodeString(char[] chars) {
        // The keys cycle with period five by index, and the array passed in is overwritten in
        // place.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded labels share one instance.
        return new String(chars).intern();
    }
}
