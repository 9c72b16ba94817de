package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.kriging.variograms.VariogramModel;

/**
 * Rotated variogram distance metric for neighborhood models.
 *
 * @see VariogramMetric
 */
public class RotatedVariogramMetric extends VariogramMetric
{
    /**
     * Constructs a neutral distance metric for Euclidean (un-weighted)
     * distances of the given dimension.
     *
     * @param dimension dimension of the generated metric.
     */
    public RotatedVariogramMetric(final int dimension)
    {
        super(identity(dimension));
    } // end RotatedVariogramMetric

    // matrix-form variogram distance warps

    /**
     * Constructs a three-dimensional metric with separate horizontal and
     * vertical ranges.
     *
     * @param dim dimension of the metric, which must be 3.
     * @param horizontal horizontal range of the variogram.
     * @param vertical vertical range of the variogram.
     */
    private RotatedVariogramMetric(final int dim,
            final double horizontal, final double vertical)
    {
        super(diagonal(horizontal, vertical));

        if (dim != 3)
        {
            throw new UnsupportedOperationException(errorMessage);
        }
    } // end RotatedVariogramMetric

    /**
     * Constructs a two-dimensional rotation of a metric.
     *
     * @param dim dimension of the metric, which must be 2.
     * @param major range of the major axis of the variogram.
     * @param minor range of the minor axis of the variogram.
     * @param angle rotation angle of the major axis.
     */
    private RotatedVariogramMetric(final int dim,
            final double major, final double minor, final double angle)
    {
        super(rotation(angle, major, minor));

        if (dim != 2)
        {
            throw new UnsupportedOperationException(errorMessage);
        }
    } // end RotatedVariogramMetric

    private static double[][] identity(int dimension)
    {
        final double[][] rotation = new double[dimension][dimension];

        for(int i = 0; i < dimension; ++i)
            rotation[i][i] = 1.0;

        return rotation;
    } // end identity

    private static double[][] diagonal(double horizontal, double vertical)
    {
        final double[][] rotation = new double[3][3];

        for(int i = 0; i < 3; ++i)
            rotation[i][i] = (i < 2) ? horizontal : vertical;

        return rotation;
    } // end diagonal

    private static double[][] rotation(double angle, double major, double minor)
    {
        final double[][] rotation = new double[][] { {   minor *
            Math.cos(angle), -minor * Math.sin(angle) }, {
            major * Math.sin(angle), major * Math.cos(angle) } };

        return rotation;
    } // end rotation

    /**
     * Constructs a rotated distance metric from a similarly sized variogram
     * model.
     *
     * <p>The 2D variogram uses major range, minor range, and azimuth, whereas
     * the 3D variogram uses horizontal plane range and height range.</p>
     *
     * @param model variogram model supplying the ranges of the metric.
     * @return distance metric for the supplied model.
     */
    public static RotatedVariogramMetric create(VariogramModel model)
    {
        final int dimension = model.getDimension();

        if (dimension == 2)
        {
            final double major = model.getMajorRange();
            final double minor = model.getMinorRange();
            final double angle = model.getAngle();
            return new RotatedVariogramMetric(2, major, minor, angle);
        } // end if
        else
        {
            final double horizontal = model.getHorizontalRange();
            final double vertical   = model.getVerticalRange();
            return new RotatedVariogramMetric(3, horizontal, vertical);
        } // end else
    } // end create

    private static final int[] KEYS4 = new int[]{0x03, 0x0d, 0x66, 0x2d, 0x74};

    // Message for a dimension that does not match the constructor
    private static String errorMessage =
        decodeString(decodeChars(""));

    // first step of decoding an encrypted message string
    private static char[] decodeChars(String s)
    {
        char[] data = s.toCharArray();
        if (data.length == 1) {
            data[0] ^= 0x74;
        }
        return data;
    }

    // XORs each character with a repeating key
    private static String decodeString(char[] chars)
    {
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= KEYS4[i%KEYS4.length];
        }
        return new String(chars).intern();
    }
} // end class RotatedVariogramMetric
