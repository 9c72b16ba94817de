/*
 * Describes an inclusive int interval used to turn text into a validated Integer, with four shared
 * instances for the usual sign constraints. parse delegates to parseValue, which reports malformed
 * numbers and out-of-range values the same way, as IllegalArgumentException. name assembles a
 * description from decoded text fragments, picked by whether each bound sits at an int extreme or
 * at zero.
 */
package com.valrinix.util;

public class IntegerRange
    implements StringConvertible
{

    /**
     * Covers every int, from Integer.MIN_VALUE to Integer.MAX_VALUE.
     */
    public IntegerRange()
    {
        min = 0x80000000;
        max = 0x7fffffff;
    }

    public IntegerRange(int min, int max)
    {
        // min must be strictly below max, so a single-value range such as (5, 5) is rejected.
        if(min >= max || min == max)
        {
            throw new IllegalArgumentException("" + min + "" + max + strings[9]);
        } else
        {
            this.min = min;
            this.max = max;
            return;
        }
    }

    public Integer parseValue(String value)
    {
        try
        {
            // Both bounds are inclusive: with positive (1 to MAX_VALUE), "0" throws and "1"
            // returns 1. Non-numeric or overflowing text such as "2147483648" raises
            // NumberFormatException here.
            Integer x = new Integer(value);
            if(x.intValue() < min || x.intValue() > max)
                throw new IllegalArgumentException(value + strings[10] + min + "" + max + "");
            else
                return x;
        }
        catch(NumberFormatException nfe)
        {
            // Rewrapped so callers only need to catch IllegalArgumentException; the original is
            // kept as the cause.
            throw new IllegalArgumentException(nfe);
        }
    }

    @Override
    public String name()
    {
        int breakFlag = OptionParser.breakFlag;
        // s is replaced only for the two zero-bounded half ranges; every other case keeps this
        // default and puts the bounds into s1.
        String s = strings[4];
        String s1 = "";
        // the first matching case decides the description
        checks:
        {
            if(min == 0 && max == 0x7fffffff)
            {
                s = strings[5];
                if(breakFlag == 0)
                    break checks;
            }
            if(max == 0 && min == 0x80000000)
            {
                s = strings[3];
                if(breakFlag == 0)
                    break checks;
            }
            // Example: (0, 10) fails both checks above and lands here, giving strings[2] + "0" +
            // strings[8] + "10" + strings[6].
            if(max != 0x7fffffff && min != 0x80000000)
            {
                s1 = strings[2] + min + strings[8] + max + strings[6];
                if(breakFlag == 0)
                    break checks;
            }
            // Example: negative (MIN_VALUE to -1) skips the earlier checks because min is at the
            // extreme, and stops here with strings[1] + "-1".
            if(max != 0x7fffffff && max != 0)
            {
                s1 = strings[1] + max;
                if(breakFlag == 0)
                    break checks;
            }
            // Example: positive (1 to MAX_VALUE) reaches this last check and yields strings[7] +
            // "1".
            if(min != 0x80000000 && min != 0)
                s1 = strings[7] + min;
        }
        return s + strings[0] + s1;
    }

    @Override
    public Object parse(String value)
        throws IllegalArgumentException
    {
        return parseValue(value);
    }

    private static char[] toXorChars(String xorString)
    {
        char chars[] = xorString.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x69;
        return chars;
    }

    // XOR-decodes an encoded literal with a five-value rolling key
    private static String decodeStrings(char xorString[])
    {
        int len = xorString.length;
        for(int i = 0; i < len; i++)
            xorString[i] = (char)(xorString[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 105 : 13 : 84 : 6 : 20));

        return (new String(xorString)).intern();
    }

    /**
     * These are built before strings is initialised. That works only because their bounds pass the
     * constructor check, which reads strings solely when it throws.
     */
    public static IntegerRange nonNegative = new IntegerRange(0, 0x7fffffff);
    public static IntegerRange nonPositive = new IntegerRange(0x80000000, 0);
    public static IntegerRange positive = new IntegerRange(1, 0x7fffffff);
    public static IntegerRange negative = new IntegerRange(0x80000000, -1);
    /**
     * Inclusive bounds; the constructors keep min < max.
     */
    private int min;
    private int max;
    private static String strings[] = {
        decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), 
        decodeStrings(toXorChars(""))
    };

}
