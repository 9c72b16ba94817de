package com.valrinix.util.math;

/**
 * Fits a linear model whose distance axis is stretched by an ellipse: the value at distance d in direction theta is
 * c + a * d * sqrt(1 + (e^2 - 1) * sin^2(theta - heading)). The fit is scored by adjusted R^2, once with a free
 * intercept c and once with c fixed at zero; {@link #getValues()} gives the better one as
 * { adjusted R^2, a, c, e^2, heading }.
 */
public class AnisotropicLinearFitter extends AbstractWeighted
{
    private final int n;
    private final double[] xs;
    private final double[] ys;
    private final double[] weights;
    private final double[] observations;
    private final double[] lowerLimits;
    private final double targetSum;
    private final double sumSquares;
    private final double sxx;
    private final double errorScale;
    private double slope;
    private double intercept;
    private boolean interceptZero;

    /**
     * @param distances distance of each pair of measurements
     * @param values semivariance of each pair
     * @param directions direction between the measurements of each pair, in radians
     */
    public AnisotropicLinearFitter( double[] distances, double[] values, double[] directions )
    {
        // With n = 0 the sums below divide by zero and sxx becomes NaN.
        if ( distances.length != values.length || distances.length != directions.length )
        {
            throw new IllegalArgumentException( "distances, values and directions differ in length" );
        }
        n = distances.length;
        // The distances array is kept as the weights without a copy, so later changes by the
        // caller show here.
        weights = distances;
        observations = values;
        xs = new double[n];
        ys = new double[n];
        double sum = 0;
        double squares = 0;
        for ( int i = 0; i < n; i++ )
        {
            // xs and ys hold the sine and cosine of each direction, not coordinates.
            xs[i] = Math.sin( directions[i] );
            ys[i] = Math.cos( directions[i] );
            sum += values[i];
            squares += values[i] * values[i];
        }
        targetSum = sum;
        sumSquares = squares;
        // Total sum of squares about the mean, Σv² − (Σv)²/n. Values 1, 2, 3 give 14 − 36/3 = 2.
        sxx = squares - sum * sum / n;
        // For values 1, 2, 3: sqrt(2 × 2 / 3) ≈ 1.155.
        errorScale = Math.sqrt( sxx * ( n - 1 ) / n );
        lowerLimits = new double[n];
        for ( int i = 0; i < n; i++ )
        {
            lowerLimits[i] = identity( values[i], errorScale );
        }
    }

    @Override
    public double[] getValues()
    {
        double bestR2 = Double.NEGATIVE_INFINITY;
        double[] best = null;
        for ( int k = 0; k < count; k++ )
        {
            // Pass 0 fits a free intercept (4 parameters), and pass 1 fixes it at zero (3).
            // interceptZero is set first, as a field, so isInterceptZero reports the current pass.
            for ( int zero = 0; zero < 2; zero++ )
            {
                interceptZero = zero == 1;
                int paramCount = interceptZero ? 3 : 4;
                SimplexOptimizer optimizer = new SimplexOptimizer( true );
                double[] p;
                double rss;
                if ( weight != 2.0 || flag )
                {
                    p = optimizer.optimize( new PowerLossObjective( this, weight, flag ), 1E-8 );
                    // p[2] is the slope. p[3] is read only with a free intercept.
                    slope = p[2];
                    intercept = interceptZero ? 0 : p[3];
                    // The score is always the squared loss of p, whatever power the fit used, so
                    // both branches compare on one scale.
                    rss = new PowerLossObjective( this, 2, flag ).evaluate( p );
                }
                else
                {
                    SeparableObjective objective = new SeparableObjective( this );
                    p = optimizer.optimize( objective, 1E-8 );
                    rss = objective.evaluate( p );
                }
                // Fits with a non-positive slope are dropped. If every fit is dropped, getValues
                // returns null.
                if ( slope <= 0 )
                {
                    continue;
                }
                // Adjusted R²: rss 1, sxx 2, n 10 and 4 parameters give 1 − 0.5 × 9 / 5 = 0.1.
                // With n = paramCount + 1 the divisor is zero.
                double r2 = 1 - rss / sxx * ( n - 1 ) / ( n - paramCount - 1 );
                if ( r2 > bestR2 )
                {
                    // 1 + exp keeps the axis ratio above 1 for any p[0]. p[0] = 0 gives e = 2,
                    // reported as e² = 4.
                    double e = 1 + Math.exp( p[0] );
                    bestR2 = r2;
                    best = new double[] { r2, slope, intercept, e * e, p[1] };
                }
            }
            // A nonzero instanceCount stops the search after the first k.
            if ( instanceCount != 0 )
            {
                break;
            }
        }
        return best;
    }

    /**
     * These static accessors hand out the fitter's own arrays rather than copies, so writes
     * through them change the fitter.
     */
    static int count( AnisotropicLinearFitter f )
    {
        return f.n;
    }

    static double[] xs( AnisotropicLinearFitter f )
    {
        return f.xs;
    }

    static double[] ys( AnisotropicLinearFitter f )
    {
        return f.ys;
    }

    static double[] weights( AnisotropicLinearFitter f )
    {
        return f.weights;
    }

    static double[] observations( AnisotropicLinearFitter f )
    {
        return f.observations;
    }

    static double[] lowerLimits( AnisotropicLinearFitter f )
    {
        return f.lowerLimits;
    }

    static double errorScale( AnisotropicLinearFitter f )
    {
        return f.errorScale;
    }

    static double targetSum( AnisotropicLinearFitter f )
    {
        return f.targetSum;
    }

    static boolean isInterceptZero( AnisotropicLinearFitter f )
    {
        return f.interceptZero;
    }

    static void setSlope( AnisotropicLinearFitter f, double value )
    {
        f.slope = value;
    }

    static void setIntercept( AnisotropicLinearFitter f, double value )
    {
        f.intercept = value;
    }

    /** The intercept of the last evaluation. */
    static double getA( AnisotropicLinearFitter f )
    {
        return f.intercept;
    }

    /** The slope of the last evaluation. */
    static double getB( AnisotropicLinearFitter f )
    {
        return f.slope;
    }

    /** The sum of the squared observations. */
    static double getC( AnisotropicLinearFitter f )
    {
        return f.sumSquares;
    }
}
