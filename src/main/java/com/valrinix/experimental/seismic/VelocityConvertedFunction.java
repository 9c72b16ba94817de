package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.util.ValidationException;

/**
 * A RandomizeAction based on a sampled volume, evaluated on the slice of the volume at the
 * requested z value. Its reverse is a {@link ScaledVolumeFunction} over the same volume.
 */
public class VelocityConvertedFunction extends RandomizeAction
{
    private final SampledVolume source;

    // Message prefix for an unsupported quantity
    private static String errorPrefix = decodeString(toCharBuffer(""));

    /**
     * Creates a RandomizeAction from a given volume, converting it as necessary according to the
     * quantity provided.
     * @param volume the velocity volume
     * @param exponent the quantity the volume represents
     */
    public static RandomizeAction create(Volume3D volume, SeismicQuantity exponent)
    {
        RandomizeAction function = null;
        switch (exponent)
        {
            case vintz:
                function = new VelocityConvertedFunction(VelocityConversion.toDepthVelocity(volume)).reverse();
                break;
            case vintt:
                function = new VelocityConvertedFunction(VelocityConversion.toStackingVelocity(volume));
                break;
            case vrmst:
                function = new VelocityConvertedFunction(VelocityConversion.toRmsVelocity(volume));
                break;
            case zt:
                function = new VelocityConvertedFunction(volume);
                break;
            case tz:
                function = new VelocityConvertedFunction(volume).reverse();
                break;
            case vavgt:
                function = new VelocityConvertedFunction(VelocityConversion.toAverageFromRms(volume));
                break;
            case vavgtz:
                function = new VelocityConvertedFunction(VelocityConversion.convert(volume, SeismicQuantity.vavgtz, SeismicQuantity.tz)).reverse();
                break;
            default:
                throw new ValidationException(errorPrefix + exponent);
        }
        return function;
    }


    /**
     * Creates the reverse of the RandomizeAction built by {@link #create(Volume3D, SeismicQuantity)}.
     */
    public static RandomizeAction createDerived(Volume3D volume, SeismicQuantity exponent)
        
    {
        return create(volume, exponent).reverse();
    }


    /**
     * Creates a RandomizeAction backed by the given sampled volume.
     * @param source the sampled volume
     */
    public VelocityConvertedFunction(SampledVolume source)
    {
        super(source.getInputDomain(), source.getOutputRange());
        this.source = source;
    }


    // =========================================================================
    //                         Methods from RandomizeAction
    // =========================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public float applyAt(float xinline, float xpos, float zvelocity)
    {
        if (Float.isNaN(zvelocity))
            return Float.NaN;
        DataVolume trace = ArrayOperations.volumeAt(source, zvelocity, alternateStyle);
        if (trace == null)
            return Float.NaN;
        return defaultStrategy.applyTo(trace).evaluate(xinline, xpos);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public float applyAt(double xinline, double xpos, float zvelocity)
    {
        return applyAt((float)xinline, (float)xpos, zvelocity);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public double applyAt(double xinline, double xpos, double zvelocity)
    {
        return applyAt((float)xinline, (float)xpos, (float)zvelocity);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public double applyAt(float xinline, float xpos, double zvelocity)
    {
        return applyAt(xinline, xpos, (float)zvelocity);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Evaluable evaluate(double xinline, double xpos)
    {
        return evaluate((float)xinline, (float)xpos);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Evaluable evaluate(float xinline, float xpos)
    {
        Grid2D grid = ArrayOperations.traceAt(source, xinline, xpos, defaultStyle);
        return grid == null ? null : alternateStyle.applyTo(grid);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public RandomizeAction reverse()
    {
        return new ScaledVolumeFunction(source);
    }

    // Prepares an encoded string constant for decoding
    private static char[] toCharBuffer(String arg)
    {
        char[] chars = arg.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x53;
        return chars;
    }

    // Decodes an encoded string constant
    private static String decodeString(char[] chars)
    {
        int len = chars.length;
        int i = 0;
        int c = len;
        while (c > i)
        {
            chars[i] ^= ((i % 5) == 0 ? 9 :
                               ((i % 5) == 1 ? 38 :
                               ((i % 5) == 2 ? 64 : 
                               ((i % 5) == 3 ? 80 : 83))));
            i++;
        }
        return new String(chars).intern();
    }


}
