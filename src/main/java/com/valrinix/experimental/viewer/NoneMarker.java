/*
 * Provides one shared Units instance whose string form is a label computed at class load by the
 * XOR helpers below.
 */
package com.valrinix.experimental.viewer;

/**
 * Singleton subclass of {@link com.valrinix.experimental.interpolation.Units} whose text is its label.
 */
public class NoneMarker extends com.valrinix.experimental.interpolation.Units
{
    /**
     * The singleton instance.
     */
    public static final NoneMarker INSTANCE;
    /**
     * Static initialisers run in textual order, so the label is assigned before the static block
     * builds INSTANCE.
     */
    private static String label = decode(toMaskedChars(""));

    static
    {
        INSTANCE = new NoneMarker();
    }

    @Override
    public String toString()
    {
        return label;
    }

    // Decodes an encoded string constant.
    private static char[] toMaskedChars(String s)
    {
        // Only a one-character string gets this extra XOR with 0x5e.
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x5e;
        }
        return chars;
    }

    private static String decode(char[] chars)
    {
        // Each character is XORed in place with a key chosen by its index mod 5 from 49, 62, 55,
        // 117 and 94; for example, index 3 gives key 117. The result is interned.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 49;
                break;
            case 1:
                key = 62;
                break;
            case 2:
                key = 55;
                break;
            case 3:
                key = 117;
                break;
            default:
                key = 94;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
