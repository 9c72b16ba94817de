/*
 * Presents velocity data from a source result as a property. It reads raw samples along the third
 * dimension and converts them with VelocityMath.rmsVelocityToDepth or intervalVelocityToDepth,
 * depending on the velocity type, with a fixed scale. Point lookups go through the inherited
 * valueAt.
 */
package com.valrinix.earth.velocity;

import com.valrinix.earth.properties.PropertyDimension;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;

final class VelocityPropertyView extends AbstractProperty2
{
    final FixedDimensionResult source;
    /**
     * Selects the conversion; only Vel_RMS_Time and Vel_Int_Time are handled, and any other type
     * fails when values are read.
     */
    final Settings velocityType;
    /**
     * Passed unchanged to whichever VelocityMath conversion runs.
     */
    final double scale;

    VelocityPropertyView(Extent2 outer, FixedDimensionResult input, Settings velocityType, double scale)
    {
        super(outer);
        source = input;
        this.velocityType = velocityType;
        this.scale = scale;
    }

    /**
     * Returns the raw property values along a 1 dimensional line in the source defined by the dimension and the range.
     *
     * @param dimension
     * @param min
     * @param max
     * @return the raw array of floating point values between min and max in dimension
     */
    @Override
    protected double[] getRawValuesAlong(final PropertyDimension dimension, final double min, final double max)
    {
        final double[] result;

        // Any other dimension is rejected before the source is read.
        if (dimension != PropertyDimension.DIMENSION3)
            throw new UnsupportedOperationException();

        double[] rawValues = source.getRawValues(PropertyDimension.DIMENSION3, min, max
                                                      );

        switch (velocityType)
        {
            case Vel_RMS_Time:
                result = VelocityMath.rmsVelocityToDepth(rawValues, scale);
                break;
            case Vel_Int_Time:
                result = VelocityMath.intervalVelocityToDepth(rawValues, scale);

                break;
            default:
                // The message is errorPrefix followed by the unhandled velocity type.
                throw new UnsupportedOperationException(errorPrefix + velocityType);
        }


        return result;
    }


     /**
      * Built once at class load: decodeChars XORs a one-character input with 46, then decodeString
      * XORs each character with keys[i % 5] and interns the result.
      */
     private static String errorPrefix=decodeString(decodeChars(""));

        private static char[] decodeChars(String s) {
            char[] chars= s.toCharArray();if (chars.length== 1) chars[0]^=46;
            return chars;
        }

        private static String decodeString(char[] s) {
            int keys[] = new int[]{68, 65, 3, 45, 46},i,j=s.length;
for(i=0;j>i;i++){int key;switch(i%5){case 0:key=keys[0];break;case 1:key=keys[1];break;case 2:key=keys[2];break;case 3:key=keys[3];break;default:key=keys[4];break;}s[i]=(char)(s[i]^key);}
            return new String(s).intern();
        }


    @Override
    public double getValue(double x, double y, double z)
    {
        // Point lookup is left entirely to the inherited valueAt.
        return valueAt(x, y, z);
    }
}
