/*
 * A RenderMode whose text form is a label built once at class load, by XORing each character of a
 * string with a key that cycles every five positions.
 */
package com.valrinix.experimental;

final class Placeholder extends RenderMode {

    /**
     * Computed during class initialisation: decodeChars runs first, then decodeString applies the
     * cycling key to every char.
     */
    private static String label = decodeString(decodeChars(""));

    @Override
    public String toString() {
        return label;
    }

    // XOR-decodes an obfuscated string constant.
    private static char[] decodeChars(String encodedString) {
        char[] encodedChars = encodedString.toCharArray();
        // Only a one-character input gets this extra XOR before the per-position pass.
        if (encodedChars.length == 1) {
            encodedChars[0] ^= 0x0F;
        }
        return encodedChars;
    }

    private static String decodeString(char[] encodedChars) {
        char[] decodedChars = encodedChars;
        for (int i = 0, len = decodedChars.length; i < len; i++) {
            decodedChars[i] ^= getDecodingKey(i);
        }
        
        // Interned, so equal labels share one String instance.
        return new String(decodedChars).intern();
    }

    /**
     * The key repeats every five positions; for example, position 7 uses the same key as position
     * 2.
     */
    private static int getDecodingKey(int positionInEncodedString) {
        switch (positionInEncodedString % 5) {
            case 0:  return 0x08;
            case 1:  return 0x6d;
            case 2:  return 0x7c;
            case 3:  return 0x24;
            default: return 0x0f;
        }
    }
}
