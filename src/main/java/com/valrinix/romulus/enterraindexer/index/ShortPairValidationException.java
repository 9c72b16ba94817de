/*
 * A validation error for a pair of short values. Both are kept for getFirst and getSecond and
 * written into the message as labels[1], first, labels[0], second.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;

public class ShortPairValidationException extends ValidationException
{

    /**
     * String concatenation formats each short as a decimal number.
     */
    public ShortPairValidationException(short first, short second)
    {
        super(labels[1] + first + labels[0] + second + "");
        int i = guard;
        this.first = first;
        this.second = second;
        if (i != 0)
            Memento.counter++;
    }

    public short getFirst()
    {
        return first;
    }

    public short getSecond()
    {
        return second;
    }

    private static char[] toXorChars(String s)
    {
        char chars[] = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x19;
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
                key = 40;
                break;

            case 1: // '\001'
                key = 127;
                break;

            case 2: // '\002'
                key = 57;
                break;

            case 3: // '\003'
                key = 54;
                break;

            default:
                key = 25;
                break;
            }
            chars[j] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * A public static int that this constructor reads; FileValidationException's constructor with
     * a cause sets it when Memento.counter is nonzero.
     */
    public static int guard;
    /**
     * Message pieces built once at class load.
     */
    private static String labels[];
    private short first;
    private short second;

    static 
    {
        labels = (new String[] {
            xorDecode(toXorChars("")), xorDecode(toXorChars(""))
        });
    }
}
