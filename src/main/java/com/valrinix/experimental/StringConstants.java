/*
 * Holds fifteen private string constants, each produced at class initialisation by passing a
 * literal through decodeChars and then decodeString. The transformation XORs each character with a
 * mask chosen by its position, and one-character inputs get an extra mask first.
 */
package com.valrinix.experimental;

public class StringConstants {
    
    private static final String firstText = decodeString(decodeChars(""));
    private static final String secondText = decodeString(decodeChars(""));
    private static final String thirdText = decodeString(decodeChars(""));
    private static final String fourthText = decodeString(decodeChars(""));
    private static final String fifthText = decodeString(decodeChars(""));
    private static final String sixthText = decodeString(decodeChars(""));
    private static final String seventhText = decodeString(decodeChars(""));
    private static final String eighthText = decodeString(decodeChars(""));
    private static final String ninthText = decodeString(decodeChars(""));
    private static final String tenthText = decodeString(decodeChars(""));
    private static final String eleventhText = decodeString(decodeChars(""));
    private static final String twelfthText = decodeString(decodeChars(""));
    private static final String thirteenthText = decodeString(decodeChars(""));
    private static final String fourteenthText = decodeString(decodeChars(""));
    private static final String fifteenthText = decodeString(decodeChars(""));

    // XOR-decodes an obfuscated string constant.
    private static char[] decodeChars(String encodedString) {
        char[] encodedChars = encodedString.toCharArray();
        // Only a one-character input gets this extra XOR with 0x77; decodeString then XORs it
        // again with the position-0 key 0x26.
        if (encodedChars.length == 1) {
            encodedChars[0] ^= 0x77;
        }
        return encodedChars;
    }

    private static String decodeString(char[] encodedChars) {
        char[] decodedChars = encodedChars;
        // The key repeats every five characters: index 5 uses the same key as index 0 (0x26), and
        // index 9 the same as index 4 (0x77).
        for (int i = 0, len = decodedChars.length; i < len; i++) {
            decodedChars[i] ^= getDecodingKey(i);
        }
        
        // The input array is overwritten in place; interning lets equal results share one String
        // instance.
        return new String(decodedChars).intern();
    }

    private static int getDecodingKey(int positionInEncodedString) {
        switch (positionInEncodedString % 5) {
            case 0:  return 0x26;
            case 1:  return 0x6f;
            case 2:  return 0x64;
            case 3:  return 0x22;
            default: return 0x77;
        }
    }
}
