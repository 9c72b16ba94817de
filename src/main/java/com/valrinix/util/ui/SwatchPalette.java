/*
 * GradientPalette built from a colour array whose toString returns a fixed string. That string is
 * computed once at class load by passing a constant through scrambleChars and then unscramble.
 */
package com.valrinix.util.ui;

import java.awt.Color;

final class SwatchPalette extends GradientPalette
{


    SwatchPalette(Color colors[])
    {
        super(colors);
    }

    @Override
    public String toString()
    {
        // Returns the same interned string for every instance, whatever its colours.
        return obfuscatedStrings;
    }

    private static char[] scrambleChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only one-character input gets this extra XOR with 0x38.
        if(chars.length == 1)
            chars[0] ^= 0x38;
        return chars;
    }

    // Reverses the rolling XOR mask applied to the string constant.
    private static String unscramble(char chars[])
    {
        // Each character is XORed in place with a key picked by its position modulo five.
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 79;
                break;
            case 1:
                key = 95;
                break;
            case 2:
                key = 89;
                break;
            case 3:
                key = 77;
                break;
            default:
                key = 56;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }

    private static String obfuscatedStrings = unscramble(scrambleChars(""));

}
