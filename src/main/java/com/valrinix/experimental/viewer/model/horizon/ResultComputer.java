/*
 * Action, recomputed from the given change sources, that builds a HorizonValueCalculator from the
 * owning horizon's current settings. The result is an Either: left holds the calculator, and right
 * holds a message explaining why none could be built.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.horizon.SampleTransform;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import fj.data.Either;

class ResultComputer extends ActionBase
{

    ResultComputer(Horizon horizon, ChangeSource sources[])
    {
        super(sources);
        owner = horizon;
    }

    protected Either computeResult()
    {
        VolumeProduct product = (VolumeProduct)owner.volumeProductValue.get();
        // When no volume product is selected, the first message is returned without checking any
        // volumes.
        if(product == null)
            return Either.right(strings[0]);
        // A primary volume is required; the message is formatted from the horizon type and the
        // product's volume type. The secondary volume is read without a null check and passed on
        // as it is.
        if(owner.primaryVolume.get() == null)
            return Either.right(String.format(strings[1], new Object[] {
                owner.getHorizonType(), product.getVolumeType()
            }));
        else
            return Either.left(new HorizonValueCalculator((SampleTransform)owner.strategy.get(), (SeismicTransform)owner.primaryVolume.get(), (SeismicTransform)owner.secondaryVolume.get(), (SeismicKind)owner.gridProduct.get(), product.getState()));
    }

    @Override
    protected Object compute()
    {
        return computeResult();
    }

    final Horizon owner;
    private static String strings[] = {
        decryptToString(toXorChars("")), decryptToString(toXorChars(""))
    };

    private static char[] toXorChars(String input)
    {
        char[] c = input.toCharArray();
        if(c.length == 1)
            c[0] ^= '\t';
        return c;
    }

    // Reverses the XOR masking of the embedded string constants
    private static String decryptToString(char[] data)
    {
        int limit = data.length;
        for(int i = 0; i < limit; i++)
        {
            char ch = data[i];
            int mask;
            switch(i % 5)
            {
            case 0: // '\0'
                mask = 66;
                break;

            case 1: // '\001'
                mask = 15;
                break;

            case 2: // '\002'
                mask = 82;
                break;

            default:
                // Masks cycle through 66, 15, 82, 107 and 9 by position modulo five.
                mask = i % 5 != 3 ? 9 : 107;
                break;
            }
            data[i] = ch ^= mask;
        }

        return (new String(data)).intern();
    }
}
