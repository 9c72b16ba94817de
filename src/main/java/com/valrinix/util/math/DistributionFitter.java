/*
 * Fits a model to paired x and y samples and reports the best candidate by adjusted R². The
 * constructor keeps the arrays and precomputes the sum, sum of squares, centred sum of squares, a
 * deviation figure and a weight for each y. getValues runs optimizers over objective functions
 * that receive this object. It does two passes per round: one with the shape free and one with it
 * fixed at zero. The static package-level accessors expose the private state, including the useAlt
 * flag that getValues switches between passes.
 */
package com.valrinix.util.math;

public abstract class DistributionFitter extends AbstractWeighted
{
    private double xs[];
    private double ys[];
    private double weights[];
    private int n;
    private double sum;
    private double sumSq;
    private double sxx;
    private double sd;
    private boolean useAlt = false;
    private double scaleParam;
    private double shape;

    private static String strings = decodeString(decodeChars(""));
    
    public DistributionFitter(double xs[], double ys[])
    {
        super();
        // Whenever AbstractWeighted.instanceCount is nonzero, each loop below stops after its
        // first element.
        int instances = AbstractWeighted.instanceCount;
        // xs and ys are paired by index. Both arrays are stored as given rather than copied.
        if (xs.length != ys.length)
            throw new IllegalArgumentException(strings);
        this.xs = xs;
        this.ys = ys;
        n = xs.length;
        double values[] = ys;
        int len = values.length;
        for (int j = 0; j < len; j++)
        {
            double d = values[j];
            sum += d;
            sumSq += d * d;
            if (instances != 0)
                break;
        }

        // Centred sum of squares: ys {1,2,3} give sum 6 and sumSq 14, so sxx = 14 - 36/3 = 2. An
        // empty input makes sxx NaN.
        sxx = sumSq - (sum * sum) / (double)n;
        // Scales sxx by (n-1)/n before taking the root, so the example above gives sqrt(2/3·2) ≈
        // 1.155.
        sd = Math.sqrt((((double)n - 1.0D) / (double)n) * sxx);
        weights = new double[n];
        int i = 0;
        do
        {
            if (i >= n)
                break;
            // Each weight is computed by the inherited identity from that y value and sd.
            weights[i] = identity(ys[i], sd);
            i++;
            if (instances != 0)
                break;
        } while (true);
    }

    @Override
    public double[] getValues()
    {
        int instances = AbstractWeighted.instanceCount;
        double out[] = null;
        // Tracks the best adjusted R² so far. It starts at negative infinity so that the first
        // accepted finite score replaces the null result.
        double outAic = Double.NEGATIVE_INFINITY;
        int i = 0;
        do
        {
            if (i >= count)
                break;
            SimplexOptimizer opt = new SimplexOptimizer(true);
            BrentOptimizer bOpt = new BrentOptimizer(true);
            LogLikelihoodObjective ll = new LogLikelihoodObjective(this);
            ExponentialErrorFunction eef = new ExponentialErrorFunction(this, weight, flag);
            useAlt = false;
            double result[] = null;
            // With weight 2 and flag false, the Brent optimizer runs on the log-likelihood and
            // leaves shape and scaleParam as they were. Otherwise the simplex result supplies the
            // shape as result[2] and the scale as exp(result[1]).
            if (weight == 2D && !flag)
                result = bOpt.optimize(ll, 1e-008D);
            else
            {
                result = opt.optimize(eef, 1e-008D);
                shape = result[2];
                scaleParam = Math.exp(result[1]);
            }
            // Free-shape candidates with a negative shape are discarded.
            if (shape >= 0.0D)
            {
                double a = weight == 2D && !flag ? ll.evaluate(result) : new ExponentialErrorFunction(this, 2D, flag).evaluate(result);
                // Adjusted R² for three fitted terms, computed as (a/sxx)·(n-1)/(n-4). For n=10,
                // a=1 and sxx=4 this is 1 - 0.25·9/6 = 0.625.
                double r2 = 1.0D - a / sxx * (n - 1) / (n - 3 - 1);
                if (r2 > outAic)
                {
                    outAic = r2;
                    // Layout of the result: {R², scale, shape, exp(result[0])}.
                    out = (new double[] {
                        r2, scaleParam, shape, Math.exp(result[0])
                    });
                }
            }
            // second pass with the shape fixed at zero
            useAlt = true;
            double resultA[] = null;
            // Uses the same optimizer choice as the first pass, but in the simplex branch the
            // shape is forced to zero after the run.
            if (weight != 2D || flag)
            {
                resultA = opt.optimize(eef, 1e-008D);
                shape = 0.0D;
                scaleParam = Math.exp(resultA[1]);
                if (instances != 0)
                    resultA = bOpt.optimize(ll, 1e-008D);
            }
            else
                resultA = bOpt.optimize(ll, 1e-008D);
            double a = weight == 2D && !flag ? ll.evaluate(resultA) : new ExponentialErrorFunction(this, 2D, flag).evaluate(resultA);
            // Only two terms are fitted here, so the divisor is n-3. The >= comparison lets this
            // zero-shape fit win a tie.
            double r2 = 1.0D - a / sxx * (n - 1) / (n - 2 - 1);
            if (r2 >= outAic)
            {
                outAic = r2;
                out = (new double[] {
                    r2, scaleParam, shape, Math.exp(resultA[0])
                });
            }
            i++;
            if (instances != 0)
                break;
        } while (true);
        // Null if no candidate was accepted, for example when count is zero or below.
        return out;
    }

    public abstract double transform(double d);

    public double getScaleParam()
    {
        return scaleParam;
    }

    public double getShape()
    {
        return shape;
    }

    /**
     * Package-level accessors give collaborating classes access to the private fit state. The
     * setters return the value they stored.
     */
    static double getSum(DistributionFitter fitter)
    {
        return fitter.sum;
    }

    static int getN(DistributionFitter fitter)
    {
        return fitter.n;
    }

    static double[] getXs(DistributionFitter fitter)
    {
        return fitter.xs;
    }

    static double[] getYs(DistributionFitter fitter)
    {
        return fitter.ys;
    }

    static double setScaleParam(DistributionFitter fitter, double value)
    {
        return fitter.scaleParam = value;
    }

    static boolean isUseAlt(DistributionFitter fitter)
    {
        return fitter.useAlt;
    }

    static double setShape(DistributionFitter fitter, double value)
    {
        return fitter.shape = value;
    }

    static double peekScale(DistributionFitter fitter)
    {
        return fitter.scaleParam;
    }

    static double peekShape(DistributionFitter fitter)
    {
        return fitter.shape;
    }

    static double getSumSq(DistributionFitter fitter)
    {
        return fitter.sumSq;
    }

    static double getSd(DistributionFitter fitter)
    {
        return fitter.sd;
    }

    static double[] getWeights(DistributionFitter fitter)
    {
        return fitter.weights;
    }

    private static char[] decodeChars(String s)
    {
        char cs[] = s.toCharArray();
        // Masks only a lone character. Longer input is returned unchanged.
        if (cs.length == 1)
            cs[0] ^= 24;
        return cs;
    }

    private static String decodeString(char cs[])
    {
        char cs2[] = cs;
        for (int i = 0; i < cs2.length; i++)
            cs2[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 24 : 40 : 73 : 117 : 20;

        return (new String(cs2)).intern();
    }

}
