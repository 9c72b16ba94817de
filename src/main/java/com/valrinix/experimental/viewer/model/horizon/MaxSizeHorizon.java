/*
 * Smoothing processor on a UTM horizon model whose window radius is derived from a size limit held
 * in a public observable that starts at 200. Each radius is half the limit, measured in sampling
 * steps along its own axis, so the full window spans roughly the limit in both directions.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ObservableValue;

public class MaxSizeHorizon extends SmoothHorizonProcessor
{

    public MaxSizeHorizon(UtmHorizonModel model)
    {
        super(model);
        sizeLimit = new ObservableValue(null, Integer.valueOf(200));
    }

    @Override
    protected int getInlineRadius()
    {
        // This is integer division: a limit of 200 with an inline step of 25 gives 200 / 50 = 4,
        // and a step larger than half the limit gives radius 0. A step of 0 throws
        // ArithmeticException.
        return ((Integer)sizeLimit.get()).intValue() / (2 * ((UtmHorizonModel)target).getInlineSampling().getStepInt());
    }

    @Override
    protected int getCrosslineRadius()
    {
        return ((Integer)sizeLimit.get()).intValue() / (2 * ((UtmHorizonModel)target).getCrosslineSampling().getStepInt());
    }

    @Override
    protected String getDescription()
    {
        // The observable itself is appended twice, so its text comes from ObservableValue.toString
        // rather than from the unwrapped integer.
        return (new StringBuilder()).append(((UtmHorizonModel)target).getName()).append(suffix).append(sizeLimit).append("").append(sizeLimit).append("").toString();
    }

    public final ObservableValue sizeLimit;
    private static String suffix = decodeXor(toXorChars(""));

    private static char[] toXorChars(String input)
    {
        char[] c = input.toCharArray();
        if(c.length == 1)
            c[0] ^= '{';
        return c;
    }

    // Reverses the XOR masking of the embedded string constants
    private static String decodeXor(char[] data)
    {
        int limit = data.length;
        for(int i = 0; i < limit; i++)
        {
            char ch = data[i];
            int mask;
            switch(i % 5)
            {
            case 0: // '\0'
                mask = 8;
                break;

            case 1: // '\001'
                mask = 61;
                break;

            case 2: // '\002'
                mask = 127;
                break;

            default:
                // Masks cycle through 8, 61, 127, 54 and 123 by position modulo five.
                mask = i % 5 != 3 ? 123 : 54;
                break;
            }
            data[i] = ch ^= mask;
        }

        return (new String(data)).intern();
    }
}
