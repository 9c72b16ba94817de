/*
 * Precomputes three coefficient arrays from up to three sample rows. Each entry at index i ≥ 1 is
 * built from ratios of the difference to the sum of neighbouring values i-1 and i. Index 0 stays
 * 0.0. x[0] must be non-null and hold at least n values; when x[1] is null, the second and third
 * arrays stay zero.
 */
package com.valrinix.earth.seismic;

public final class SplineCoefficients
{
    public final double[] firstCoeffs;
    public final double[] secondCoeffs;
    public final double[] thirdCoeffs;

    public SplineCoefficients(double[][] x, int n)
    {

        boolean singlePass = ExecutionFlags.singlePass;
        firstCoeffs = new double[n];
        secondCoeffs = new double[n];
        thirdCoeffs = new double[n];

        // pre compute
        for (int i = 1; i < n; i++)
        {
            final double xi = x[0][i];
            final double xim1 = x[0][i - 1];
            final double p = 1.0 / (xi + xim1);

            // First coefficient
            {
                final double q = xi - xim1;

                // (xi - xim1)/(xi + xim1); for example, xi 3 and xim1 1 give 0.5. A zero sum
                // yields an infinite or NaN value.
                firstCoeffs[i] = q * p;
            }


            if (x[1] != null)
            {
                final double yi = x[1][i];
                final double yim1 = x[1][i - 1];
                double p2 = yi + yim1;
                final double q = yi - yim1;

                secondCoeffs[i] = q / p2;

                // p2 becomes (yi + yim1)/(xi + xim1), and its square weights the terms below.
                p2 *= p;
                final double p2_2 = p2 * p2;

                double p3;
                if (x[2] != null )
                {
                    p3 = 1.0 / (x[2][i] + x[2][i - 1]);
                    final double q3 = x[2][i] - x[2][i - 1];

                    thirdCoeffs[i] = q3 * p3;
                }

                // without a third row the third coefficient is derived from the first row
                if (x[2] == null || singlePass)
                {
                    p3 = 1.0 / (-x[0][i] - x[0][i - 1]);
                    final double q3 = -x[0][i] + x[0][i - 1];

                    thirdCoeffs[i] = q3 * p3;
                }


                // Reads the ratio stored earlier in secondCoeffs[i] before replacing it. This step
                // must also come before the next line, which overwrites the third value used here.
                secondCoeffs[i] = firstCoeffs[i] - 8.0 * p2_2 * secondCoeffs[i] + (4.0 * p2_2 - 1.0) * thirdCoeffs[i];
                thirdCoeffs[i] = firstCoeffs[i] - thirdCoeffs[i];
            }
            if ( singlePass == true ) break;

        }
    }

}
