/*
 * A RenderMode whose string form is a label built once, at class initialisation, by passing a char
 * array through a position-keyed XOR pass.
 */
package com.valrinix.experimental;

final class DefaultLabel3 extends RenderMode
{
    @Override
    public String toString()
    {
        return label;
    }

    /**
     * Each character is XORed in place with one of five fixed keys chosen by its index modulo 5,
     * so indexes 0 and 5 share a key; the result is interned.
     */
    private static String decode(char[] chars)
    {
        int q = chars.length;

        for (int i = 0; i < q; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] ^= '2';
                    break;
                case 1:
                    chars[i] ^= '\'';
                    break;
                case 2:
                    chars[i] ^= 26;
                    break;
                case 3:
                    chars[i] ^= 'F';
                    break;
                default:
                    chars[i] ^= '9';
                    break;
            }
        }

        String str = new String(chars).intern();
        return str;
    }

    /**
     * A one-character array is XORed with the key that decode uses for indexes 4, 9 and so on
     * before decode runs, so that character ends up XORed twice.
     */
    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= '9';
        }
        return chars;
    }

    private static String label = decode(toChars(""));

}
