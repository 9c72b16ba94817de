/*
 * Provides a GridPoint kind whose toString returns a label computed once at class load. The label
 * comes from passing a literal through toXorChars and then xorDecode.
 */
package com.valrinix.experimental.seismic;

final class PointType extends GridPoint
{

    private static String label = xorDecode(toXorChars(""));

    @Override
    public String toString()
    {
        return label;
    }

    private static char[] toXorChars(String text)
    {
        char[] chars = text.toCharArray();
        // Only one-character input gets this extra XOR with 0x3D first; empty and longer inputs
        // pass through unchanged.
        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 0x3D);
        }
        return chars;
    }


    private static String xorDecode(char[] source)
    {
        int len;
        for (int j = 0, m = len = source.length; j < m; j++)
        {
            char ch = source[j];
            // The key is picked by j % 5 from five values. For example, j = 6 gives 1, so that
            // character is XORed with 0x65. The source array is overwritten in place.
            switch (j % 5)
            {
                case 0:
                    ch = (char) (ch ^ 0x16);
                    break;
                case 1:
                    ch = (char) (ch ^ 0x65);
                    break;
                case 2:
                    ch = (char) (ch ^ 0x3D);
                    break;
                case 3:
                    ch = (char) (ch ^ 0x0E);
                    break;
                default:
                    ch = (char) (ch ^ 0x3D);
                    break;
            }
            source[j] = ch;
        }

        // Interning makes equal labels share one instance.
        return (new String(source)).intern();
    }
}
