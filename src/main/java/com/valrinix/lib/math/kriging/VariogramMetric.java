package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;

/**
 * Variogram distance metric for a neighborhood model.
 *
 * <p>Use <code>RotatedVariogramMetric</code> objects to support horizontally
 * and/or vertically rotated variogram structures.</p>
 */
public class VariogramMetric implements DistanceMetric
{
    /**
     * Constructs a skewed distance metric.
     *
     * @param rotation matrix (or matrix of column vectors) of the supplied
     *   rotation (x-in-y).  This array is assumed to be square.
     */
    public VariogramMetric(final double[][] rotation)
    {
        super();

        this.dimension = rotation.length;

        if (!isSupportedDimension(dimension))
        {
            throw new UnsupportedOperationException(
                    messages[0] + dimension + messages[1]);
        } // end if

        // flip matrix to (row-major) x-on-y
        Matrix mat;

        if (dimension == 3)
            mat = new Matrix(
                    new double[]{rotation[0][0], rotation[1][0], rotation[2][0],
                    rotation[0][1], rotation[1][1], rotation[2][1],
                    rotation[0][2], rotation[1][2], rotation[2][2]}, 3, 3);
        else
            mat = new Matrix(new double[]{rotation[0][0], rotation[1][0],
                    rotation[0][1], rotation[1][1]}, 2, 2);

        this.transform = mat.invert();
        mat = transform.toFloat().multiply(transform).invert();
        this.scales = new double[dimension];

        for(int i = 0; i < dimension; ++i)
            scales[i] = Math.sqrt(mat.getDoubleValue(i, i));

        this.inverseEntries   = transform.toFloat().multiply(transform).getDoubleData();

        if (dimension == 3 && (inverseEntries[1] != 0.0 || inverseEntries[2] != 0.0 ||
                inverseEntries[5] != 0.0))
        {
            throw new UnsupportedOperationException(messages[2]);
        } // end if
    } // end VariogramMetric

    /** {@inheritDoc} */
    @Override
    public double[] getParameters()
    {
        return scales;
    } // end getParameters

    /** {@inheritDoc} */
    @Override
    public double distance(final double[] a, final double[] b)
    {
        return Math.sqrt(squaredDistance(a, b));
    } // end distance

    /** {@inheritDoc} */
    @Override
    public double squaredDistance(final double[] a, final double[] b)
    {
        final double dx = a[0] - b[0];
        final double dy = a[1] - b[1];

        if (dimension == 2)
        {
            return inverseEntries[0] * dx * dx +
                2.0 * inverseEntries[1] * dx * dy +
                inverseEntries[3] * dy * dy;

        } // end if
        else if (dimension == 3)
        {
            final double dz = a[2] - b[2];
            return inverseEntries[0] * dx * dx +
                inverseEntries[4] * dy * dy +
                inverseEntries[8] * dz * dz;
        } // end if
        else
        {
            throw new UnsupportedOperationException(
                    messages[0] + dimension + messages[1]);
        } // end else
    } // end squaredDistance

    /** {@inheritDoc} */
    @Override
    public double[][] expand(final double[] center, final double distance)
    {
        final double[][] box = new double[2][dimension];

        for(int i = 0; i < dimension; ++i)
        {
            box[0][i] = center[i] - scales[i] * distance;
            box[1][i] = center[i] + scales[i] * distance;
        } // end for

        return box;
    } // end expand

    // number of dimensions
    private int dimension;

    // rotated coordinates transform
    private Matrix transform;

    // transformed space (diagonal)
    private double[] scales;

    // entries of the transposed transform times the transform (row-major)
    private double[] inverseEntries;

    // Defines which dimensions are supported by VariogramMetric.
    // Currently 2 and 3 are supported.
    private boolean isSupportedDimension(int dimension)
    {
        return dimension == 2 || dimension == 3;
    } // end isSupportedDimension

    private static final int[] KEYS3 = new int[]{0x79, 0x2f, 0x74, 0x57, 0x6d};

    private static String[] messages = new String[]{
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    // first step of decoding an encrypted message string
    private static char[] decodeChars(String s)
    {
        char[] data = s.toCharArray();
        if (data.length == 1) {
            data[0] ^= 0x6d;
        }
        return data;
    }

    // XORs each character with a repeating key
    private static String decodeString(char[] chars)
    {
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= KEYS3[i%KEYS3.length];
        }
        return new String(chars).intern();
    }
} // end class VariogramMetric
