/*
 * Implements a SentinelBase singleton whose toString returns a label decoded at class load.
 * decodeChars XORs a lone character with one key, then decodeString XORs each character with a key
 * that cycles through a five-character string.
 */
package com.valrinix.experimental.seismic;

/**
 * singleton for sentinel literal
 */
final class NamedSentinel extends SentinelBase
{
    @Override
    public String toString()
    {
        return label;
    }

    private static String label = decodeString(decodeChars(""));

    /* support functions */
    private static char[] decodeChars(String str)
    {
        char[] array = str.toCharArray();
        if (array.length == 1)
            array[0] ^= "\031".charAt(0);
        return array;
    }

    private static String decodeString(char[] ciphertext)
    {
        for (int i = 0, n = ciphertext.length; i < n; i++)
            ciphertext[i] ^= "o\035\fa\031".charAt(i % 5);
        return new String(ciphertext).intern();
    }
}
