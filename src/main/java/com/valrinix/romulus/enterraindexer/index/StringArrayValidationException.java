/*
 * A validation error for a list of names. The names are joined with StringUtils.join and passed as
 * the only argument to String.format, with labels as the format. getNames returns the same array
 * that was passed in, so later changes to it by the caller show through.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.ValidationException;

import org.apache.commons.lang.StringUtils;

public class StringArrayValidationException extends ValidationException
{

    public StringArrayValidationException(String names[])
    {
        super(String.format(labels, new Object[] {
            StringUtils.join(names, "")
        }));
        this.names = names;
    }

    public String[] getNames()
    {
        return names;
    }

    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x51;
        return chars;
    }

    // Undoes the position-dependent XOR applied to the stored text.
    private static String xorDecode(char chars[])
    {
        int i = chars.length;
        for (int j = 0; i > j; j++)
        {
            char c = chars[j];
            byte key;
            switch (j % 5)
            {
            case 0: // '\0'
                key = 41;
                break;

            case 1: // '\001'
                key = 35;
                break;

            case 2: // '\002'
                key = 15;
                break;

            case 3: // '\003'
                key = 77;
                break;

            default:
                key = 81;
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * Format pattern built once at class load and shared by every instance.
     */
    private static String labels = xorDecode(toXorChars(""));
    private String names[];

}
