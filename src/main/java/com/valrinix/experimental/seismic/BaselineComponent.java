/*
 * Provides a SeismicConstants subclass whose toString returns a label built once, when the class
 * loads, by passing a literal through toXorChars and then xorDecode.
 */
package com.valrinix.experimental.seismic;

final class BaselineComponent extends SeismicConstants
{

    /**
     * Static and computed once at class initialisation, so every instance returns this same
     * interned string.
     */
    private static String label = xorDecode(toXorChars(""));

    @Override
    public String toString()
    {
        return label;
    }

    private static char[] toXorChars(String text)
    {
        char[] chars = text.toCharArray();
        // Only a one-character input gets this extra XOR with 0x02 before xorDecode runs; empty
        // and longer inputs pass through unchanged.
        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 0x02);
        }
        return chars;
    }


    private static String xorDecode(char[] text)
    {
        int len;
        for (int i = 0, n = len = text.length; i < n; i++)
        {
            char ch = text[i];
            // The key cycles through five values by position. For example, index 7 gives 7 % 5 =
            // 2, so that character is XORed with 0x03. The array is changed in place.
            switch (i % 5)
            {
                case 0:
                    ch = (char) (ch ^ 0x0D);
                    break;
                case 1:
                    ch = (char) (ch ^ 0x51);
                    break;
                case 2:
                    ch = (char) (ch ^ 0x03);
                    break;
                case 3:
                    ch = (char) (ch ^ 0x42);
                    break;
                default:
                    ch = (char) (ch ^ 0x02);
                    break;
            }
            text[i] = ch;
        }

        // Interning makes equal decoded labels share one String instance.
        return (new String(text)).intern();
    }
}
