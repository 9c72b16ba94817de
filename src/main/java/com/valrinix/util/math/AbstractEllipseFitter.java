/*
 * Fits a model to paired samples by repeated simplex optimization and keeps the result with the
 * best adjusted R². The constructor first checks that the three input arrays have the same length.
 * It then caches the sine and cosine of each distance, the sum and sum of squares of the values,
 * their spread, and a scaled copy of each value. Package-level static peek and store accessors
 * expose this cached state, along with firstParam, secondParam and alternateMode, to other classes
 * in the package. For each pass, getValues runs two fits, first with alternateMode false and then
 * true, and scores both with the same adjusted R² formula.
 */
package com.valrinix.util.math;

public abstract class AbstractEllipseFitter extends AbstractWeighted
{
    private double firstParam;
    private double secondParam;
    /**
     * Sample count n, the shared length of the three constructor arrays; it is the n in the
     * variance and adjusted R² formulas.
     */
    private int count2;
    private double sum;
    private double[] sines;
    private double[] xs;
    private double[] scaled;
    private double sumSquares;
    private double[] cosines;
    private double[] ys;
    /**
     * Total sum of squares of the values about their mean; it is the denominator of every R²
     * computed in getValues.
     */
    private double sxx;
    private double sigma;
    /**
     * Private and assigned only in getValues, so peekAlternateMode returns false during the first
     * fit of a pass and true during the second.
     */
    private boolean alternateMode;
    private static String message;

    public AbstractEllipseFitter( double[] angles, double[] values, double[] distances )
    {
        super();
        alternateMode = false;
        int instanceCount = AbstractWeighted.instanceCount;
        // Arrays of different lengths are rejected before any field derived from them is set.
        if ( !( angles.length == values.length && angles.length == distances.length ) )
        {
            throw new IllegalArgumentException( message );
        }
        count2 = angles.length;
        // Stored by reference with no copy, so later changes the caller makes to these arrays show
        // through peekXs and peekYs.
        xs = angles;
        ys = values;
        sines = new double[count2];
        cosines = new double[count2];
        for ( int i = 0; i < count2; i++ )
        {
            sines[i] = Math.sin( distances[i] );
            cosines[i] = Math.cos( distances[i] );
            if ( instanceCount != 0 )
            {
                break;
            }
        }

        for ( double value : values )
        {
            sum += value;
            sumSquares += value * value;
            if ( instanceCount != 0 )
            {
                break;
            }
        }
        // Example: values 1, 2, 3 give sum 6 and sumSquares 14, so sxx = 14 - 36/3 = 2.
        sxx = sumSquares - sum * sum / count2;
        // Continuing the example, sigma = sqrt(2 * 2 / 3) ≈ 1.155.
        sigma = Math.sqrt( sxx * ( count2 - 1 ) / count2 );
        scaled = new double[count2];
        for ( int i = 0; i < count2; i++ )
        {
            scaled[i] = identity( values[i], sigma );
            if ( instanceCount != 0 )
            {
                break;
            }
        }
    }

    // Best fit as { adjusted R², c, ssr, a, b, theta }
    @Override
    public double[] getValues()
    {
        int instanceCount = AbstractWeighted.instanceCount;
        double bestR2 = Double.NEGATIVE_INFINITY;
        double[] bestParams = null;
        // bestR2 starts at negative infinity, so the first finite score wins. If no fit is
        // accepted, for example when count is zero, the method returns null.
        for ( int i = 0; i < count; i++ )
        {
            SimplexOptimizer optimizer;
            // Any weight other than 2.0, or a set flag, takes the PowerLossFunction branch.
            // Otherwise the ResidualSumFunction branch below runs.
            if ( weight != 2.0 || flag )
            {
                optimizer = new SimplexOptimizer( true );
                PowerLossFunction lossFunction = new PowerLossFunction( this, weight, flag );
                alternateMode = false;
                double[] optimalParams = optimizer.optimize( lossFunction, 1E-8 );
                double ssr = optimalParams[4];
                // ssr is read from slot 4 of the optimizer result, and the first fit counts only
                // when that value is positive.
                if ( ssr > 0 )
                {
                    double a = Math.exp( optimalParams[0] );
                    // Taking exp keeps a and c positive, and adding a second exponential to a
                    // keeps b strictly greater than a.
                    double b = a + Math.exp( optimalParams[1] );
                    double theta = optimalParams[2];
                    double c = Math.exp( optimalParams[3] );
                    // The score uses a loss rebuilt with weight 2, so fits found under any weight
                    // are compared on the same measure.
                    PowerLossFunction rssFunction = new PowerLossFunction( this, 2, flag );
                    double rss = rssFunction.evaluate( optimalParams );
                    int paramCount = alternateMode ? 4 : 5;
                    // The 5 or 4 parameters used here penalize the fit. Example: n = 20,
                    // paramCount = 5 and rss/sxx = 0.1 give 1 - 0.1 * 19 / 14 ≈ 0.864.
                    double r2 = 1 - rss / sxx * ( count2 - 1 ) / ( count2 - paramCount - 1 );
                    if ( r2 > bestR2 )
                    {
                        bestR2 = r2;
                        bestParams = new double[] { bestR2, c, ssr, a, b, theta };
                    }
                }

                alternateMode = true;
                // The same optimizer is reused. Unlike the first fit, this one is not gated on
                // ssr, and it stores 0 in the ssr slot.
                double[] optimalParams2 = optimizer.optimize( lossFunction, 1E-8 );

                double a2 = Math.exp( optimalParams2[0] );
                double b2 = a2 + Math.exp( optimalParams2[1] );
                double theta2 = optimalParams2[2];
                double c2 = Math.exp( optimalParams2[3] );
                PowerLossFunction rssFunction2 = new PowerLossFunction( this, 2, flag );
                double rss2 = rssFunction2.evaluate( optimalParams2 );
                int paramCount2 = alternateMode ? 4 : 5;
                double r22 = 1 - rss2 / sxx * ( count2 - 1 ) / ( count2 - paramCount2 - 1 );
                if ( r22 > bestR2 )
                {
                    bestR2 = r22;
                    bestParams = new double[] { bestR2, c2, 0, a2, b2, theta2 };
                }
                if ( instanceCount != 0 )
                {
                    break;
                }
                // Skips the residual-sum branch, so each pass runs only one of the two branches.
                continue;
            }

            optimizer = new SimplexOptimizer( true );
            ResidualSumFunction rssFn = new ResidualSumFunction( this );
            alternateMode = false;
            double[] params3 = optimizer.optimize( rssFn, 1E-8 );
            // secondParam is written only through storeSecondParam, so this check uses whatever
            // value it holds once optimization returns.
            if ( secondParam > 0 )
            {
                double a3 = Math.exp( params3[0] );
                double b3 = a3 + Math.exp( params3[1] );
                double theta3 = params3[2];
                int paramCount3 = alternateMode ? 4 : 5;
                double r23 = 1 - rssFn.evaluate( params3 ) / sxx * ( count2 - 1 ) / ( count2 - paramCount3 - 1 );
                if ( r23 > bestR2 )
                {
                    bestR2 = r23;
                    // This branch stores firstParam and secondParam in slots 1 and 2, where the
                    // other branch stores c and ssr.
                    bestParams = new double[] { bestR2, firstParam, secondParam, a3, b3, theta3 };
                }
            }

            alternateMode = true;
            double[] params4 = optimizer.optimize( rssFn, 1E-8 );

            double a4 = Math.exp( params4[0] );
            double b4 = a4 + Math.exp( params4[1] );
            double theta4 = params4[2];
            int paramCount4 = alternateMode ? 4 : 5;
            double r24 = 1 - rssFn.evaluate( params4 ) / sxx * ( count2 - 1 ) / ( count2 - paramCount4 - 1 );
            if ( r24 > bestR2 )
            {
                bestR2 = r24;
                bestParams = new double[] { bestR2, firstParam, secondParam, a4, b4, theta4 };
            }
            if ( instanceCount != 0 )
            {
                break;
            }
        }
        return bestParams;
    }

    public abstract double evaluate4( double value );

    public double getFirstParam()
    {
        return firstParam;
    }

    public double getSecondParam()
    {
        return secondParam;
    }

    /**
     * Only a one-character input has its character altered. Longer input comes back unchanged as a
     * character array.
     */
    private static char[] decodeChars( String input )
    {
        char[] chars = input.toCharArray();
        if ( chars.length ==  1 )
        {
            chars[0] = (char) ( (int) chars[0] ^ 52 );
        }
        return chars;
    }

    // XOR with a repeating five-value key
    private static String decodeString( char[] chars )
    {
        int length = chars.length;
        for ( int i = 0; i < length; i++ )
        {
            char currentChar = chars[i];
            int keyChar;
            switch ( i % 5 )
            {
                case 0:
                    keyChar = 76;
                    break;
                case 1:
                    keyChar = 4;
                    break;
                case 2:
                    keyChar = 17;
                    break;
                case 3:
                    keyChar = 84;
                    break;
                default:
                    keyChar = 52;
            }
            chars[i] = (char) ( (int) currentChar ^ keyChar );
        }
        // The decoded text is interned, so equal results share a single String instance.
        return new String( chars ).intern();
    }

    static double peekSum( AbstractEllipseFitter instance )
    {
        return instance.sum;
    }

    static int peekCount( AbstractEllipseFitter instance )
    {
        return instance.count2;
    }

    static double[] peekSines( AbstractEllipseFitter instance )
    {
        return instance.sines;
    }

    static double[] peekCosines( AbstractEllipseFitter instance )
    {
        return instance.cosines;
    }

    static double[] peekXs( AbstractEllipseFitter instance )
    {
        return instance.xs;
    }

    static double[] peekYs( AbstractEllipseFitter instance )
    {
        return instance.ys;
    }

    /**
     * Returns the assigned value, because a Java assignment expression yields what it stores.
     */
    static double storeFirstParam( AbstractEllipseFitter instance, double value )
    {
        return instance.firstParam = value;
    }

    static boolean peekAlternateMode( AbstractEllipseFitter instance )
    {
        return instance.alternateMode;
    }

    static double storeSecondParam( AbstractEllipseFitter instance, double value )
    {
        return instance.secondParam = value;
    }

    static double peekSecondParam( AbstractEllipseFitter instance )
    {
        return instance.secondParam;
    }

    static double peekSumSquares( AbstractEllipseFitter instance )
    {
        return instance.sumSquares;
    }

    static double[] peekScaled( AbstractEllipseFitter instance )
    {
        return instance.scaled;
    }

    static double peekSigma( AbstractEllipseFitter instance )
    {
        return instance.sigma;
    }

    static
    {
        // Runs once at class load, building the exception text used when the constructor rejects
        // mismatched arrays.
        message = decodeString( decodeChars( "" ) );
    }

}
