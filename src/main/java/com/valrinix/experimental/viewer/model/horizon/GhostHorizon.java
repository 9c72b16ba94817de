/*
 * Processor that shifts every sample of a horizon model by a constant offset and does not store
 * the result. The offset is held in an observable value that starts at 0.0 and is exposed through
 * getDescriptor for editing. prepare copies it into a plain float, so each transform call adds
 * that snapshot. The title and description are built from a static string table and the model
 * name.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ObservableValue;

public class GhostHorizon extends RegularHorizonProcessor
    implements DescribedHorizonProcessor
{

    public GhostHorizon(AbstractHorizonModel model)
    {
        super(model, HorizonOperation.GHOST);
        shiftHolder = new ObservableValue(null, Float.valueOf(0.0F));
    }

    @Override
    protected String getTitle()
    {
        return (new StringBuilder()).append(strings[1]).append(((AbstractHorizonModel)target).getName()).toString();
    }

    @Override
    protected void prepare()
    {
        // This snapshot is taken before transforming, so a change to the holder after prepare is
        // not seen until the next prepare.
        shiftValue = ((Float)shiftHolder.get()).floatValue();
    }

    @Override
    protected float transform(int i, int j, int k, float f)
    {
        // The grid indices are ignored; for example, with a shift of 2.5 a sample of 10.0 becomes
        // 12.5.
        return f + shiftValue;
    }

    @Override
    protected boolean shouldStore()
    {
        return false;
    }

    @Override
    public ObservableValue getDescriptor()
    {
        return shiftHolder;
    }

    @Override
    protected String getDescription()
    {
        return String.format(strings[0], new Object[] {
            ((AbstractHorizonModel)target).getName(), getDescriptor().get()
        });
    }

    private final ObservableValue shiftHolder;
    private float shiftValue;
    /**
     * There are two entries: index 1 prefixes the title, and index 0 is a format pattern that
     * takes the model name and the current shift.
     */
    private static String strings[] = {
        decodeXor(toXorChars("")), decodeXor(toXorChars(""))
    };

    private static char[] toXorChars(String input)
    {
        char[] c = input.toCharArray();
        if(c.length == 1)
            c[0] ^= 21;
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
                mask = 22;
                break;

            case 1: // '\001'
                mask = 53;
                break;

            case 2: // '\002'
                mask = 37;
                break;

            default:
                // Positions 0 to 4 in each group of five use masks 22, 53, 37, 14 and 21.
                mask = i % 5 != 3 ? 21 : 14;
                break;
            }
            data[i] = ch ^= mask;
        }

        return (new String(data)).intern();
    }
}
