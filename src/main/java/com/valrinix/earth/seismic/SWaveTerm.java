/*
 * Computes a weighted squared misfit between modelled angle traces and target traces, and through
 * valueAt also its gradient with respect to the parameter samples. For each angle a synthetic
 * trace is built from three component traces weighted by 1, sin²θ and sin⁴θ/(1−sin²θ). It is then
 * convolved segment by segment with the kernels and divided by that angle's scale, and the target
 * is divided by the same scale before the two are differenced. The gradient sends the residual
 * back through the transposed convolution, which uses the reversed kernel, and then through the
 * component Jacobians. The sin² table is built once in the constructor, and every input array is
 * held by reference, so later changes to the caller's arrays change the results.
 */
package com.valrinix.earth.seismic;

import com.valrinix.util.ValidationException;
import com.valrinix.util.math.LabeledFunction;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.VectorMath;

/**
 * Weighted squared misfit between filtered synthetic angle-stack traces and scaled target traces, with its gradient.
 * Each synthetic sample combines three reflectivity terms with sin²(θ) and sin⁴(θ) / (1 - sin²(θ)).
 */
public class SWaveTerm extends LabeledFunction
{


    /**
     * Per-angle misfit weights: null means every angle weighs 1, and a single entry is shared by
     * all angles.
     */
    private final double[]                              weights;
    /**
     * Trace length; it sizes the synthetic, residual and gradient blocks, and each target row must
     * hold at least this many samples.
     */
    private final int                                   samples;
    private final boolean[]                             flags;
    private final int                                   angleCount;
    /**
     * Convolution kernels: a single kernel filters the whole trace, otherwise kernel j filters
     * only the segment given by ranges[j].
     */
    private final double[][]                            kernels;
    /**
     * For each kernel, the last two entries hold the first and last sample of its segment,
     * inclusive, stored as doubles and truncated to int when read.
     */
    private final double[][]                            ranges;
    /**
     * Per-angle divisors applied to both the filtered synthetic and the target before they are
     * differenced.
     */
    private final double[]                              scales;
    private final double[][]                            targets;
    private final double[]                              extra;
    private final double[]                              sinSquared;

    /**
     * Same as the full constructor with no extra array.
     */
    public SWaveTerm( double[] weights,
        int samples,
        boolean[] flags,
        double[] angles,
        double[][] kernels,
        double[][] ranges,
        double[] scales,
        double[][] targets)
    {
        this( weights, samples, flags, angles, kernels, ranges, scales, targets, null );
    }

    public SWaveTerm( double[] weights,
        int samples,
        boolean[] flags,
        double[] angles,
        double[][] kernels,
        double[][] ranges,
        double[] scales,
        double[][] targets,
        double[] extra )
    {
        super();
        this.weights = weights;
        this.samples = samples;
        this.flags = flags;
        this.angleCount = angles.length;
        this.kernels = kernels;
        this.ranges = ranges;
        this.scales = scales;
        this.targets = targets;
        this.extra = extra;

        final boolean loopBreakFlag = SeismicParams.loopBreakFlag;
        final double[] sinSquared = new double[angleCount];
        int idx = 0;
        while( angleCount > idx )
        {
            // Angles are in radians, as Math.sin takes them; 30° passed as about 0.5236 gives sin²
            // = 0.25.
            sinSquared[idx] = Math.sin( angles[idx] );
            sinSquared[idx] *= sinSquared[idx];
            idx++;
            if( loopBreakFlag )
            {
                break;
            }
        }
        this.sinSquared = sinSquared;
    }

    @Override
    public double value( double[][] params )
    {
        final boolean loopBreakFlag = SeismicParams.loopBreakFlag;
        // params[0] is always required; params[1] may be null only for a single angle whose sin²
        // is approximately zero, where both angle factors that scale the second and third terms
        // are zero.
        if( params[0] == null )
        {
            throw new ValidationException( strings[1] );
        }
        else if( params[1] == null
            && (angleCount > 1 || !MathUtil.isApproxEqual( sinSquared[0], 0.0 )) )
        {
            throw new ValidationException( strings[0] );
        }

        // ComponentValues is built from params and supplies the intercept, gradient and curvature
        // traces combined below.
        final ComponentValues cc = new ComponentValues( params, samples );

        final double[][] syntheticModels = new double[angleCount][samples];
        int i = 0;
        while( angleCount > i )
        {
            final double kThetaSq = sinSquared[i];
            // sin⁴/(1−sin²), which equals sin²·tan²; for sin² = 0.25 this is 0.0625/0.75 ≈ 0.0833,
            // and it grows without bound as the angle nears 90°.
            final double kSq = kThetaSq * kThetaSq / (1.0 - kThetaSq);
            // Starts at sample 1, so sample 0 of each synthetic stays zero; the bound is the
            // component length, not samples.
            int k = 1;
            while( cc.intercept.length > k )
            {
                syntheticModels[i][k] = cc.intercept[k]
                    + cc.gradient[k] * kThetaSq
                    + cc.curvature[k] * kSq;
                k++;
                if( loopBreakFlag )
                {
                    break;
                }
            }
            i++;
            if( loopBreakFlag )
            {
                break;
            }
        }

        final double[][] filteredSynthetic = new double[angleCount][];
        int j = 0;
        while( angleCount > j )
        {
            // Forward filtering followed by division by this angle's scale, so the synthetic is
            // compared with target/scale below.
            filteredSynthetic[j] = filter( syntheticModels[j], false );
            VectorMath.scaleInPlace( filteredSynthetic[j], 1. / scales[j] );
            j++;
            if( loopBreakFlag )
            {
                break;
            }
        }

        // Both operands are int, so the division truncates before widening: 1000 samples give 62,
        // and 300 samples give 208 rather than 208.33.
        final double onAverage = 62500 / samples;

        double totalResult = 0;
        int I = 0;
        while( angleCount > I )
        {
            // Weight for this angle: 1 when weights is null, weights[I] when there are several
            // entries, otherwise the one shared weight.
            double factor = weights == null ? 1. : weights.length > 1 ? weights[I] : weights[0];

            double componentResult = 0;
            double oneOverScale = 1. / scales[I];
            int ii = 0;
            while( samples > ii )
            {
                double valueAt = filteredSynthetic[I][ii] - targets[I][ii] * oneOverScale;
                componentResult += valueAt * valueAt;
                ii++;
                if( loopBreakFlag )
                {
                    break;
                }
            }

            // Each angle adds its sum of squared residuals times the sample-count factor and its
            // weight.
            totalResult += componentResult * onAverage * factor;
            I++;
            if( loopBreakFlag )
            {
                break;
            }
        }

        return totalResult;
    }

    /**
     * Returns the same misfit as value multiplied by scale, and adds its gradient into values,
     * which holds one block of samples entries per parameter.
     */
    @Override
    public double valueAt( double[][] params, double[] values )
    {
        final boolean loopBreakFlag = SeismicParams.loopBreakFlag;
        // One buffer serves every angle; this works because filter always returns a new array and
        // each pass rewrites indices 1 upward.
        final double[] synthetic = new double[samples];
        final double[][] filteredSynthetic = new double[angleCount][];
        // ComponentVisitor supplies the component traces and, for each sample, their Jacobians
        // with respect to the parameters.
        final ComponentVisitor cc = new ComponentVisitor( params, samples );
        int I = 0;
        while( angleCount > I )
        {
            final double kThetaSq = sinSquared[I];
            final double kSq = kThetaSq * kThetaSq / (1. - kThetaSq);
            int ii = 1;
            while( cc.intercept.length > ii )
            {
                synthetic[ii] = cc.intercept[ii] //
                    + cc.gradient[ii] * kThetaSq
                    + cc.curvature[ii] * kSq;
                ii++;
                if( loopBreakFlag )
                {
                    break;
                }
            }
            filteredSynthetic[I] = filter( synthetic, false );
            VectorMath.scaleInPlace( filteredSynthetic[I], 1. / scales[I] );
            I++;
            if( loopBreakFlag )
            {
                break;
            }
        }

        double err = 0;
        final double onAverage = 62500 / samples;
        I = 0;
        while( angleCount > I )
        {
            final double kThetaSq = sinSquared[I];
            final double kSq = kThetaSq * kThetaSq / (1. - kThetaSq);
            final double factor = weights == null ? 1. : weights.length > 1 ? weights[I] : weights[0];
            final double[] diff = new double[samples];
            double sse = 0;
            double oneOverScale = 1. / scales[I];
            int ii = 0;
            while( samples > ii )
            {
                diff[ii] = filteredSynthetic[I][ii] - targets[I][ii] * oneOverScale;
                sse += diff[ii] * diff[ii];
                ii++;
                if( loopBreakFlag )
                {
                    break;
                }
            }

            err += sse * onAverage * factor;

            // Sends the residual back through the filter by convolving with the reversed kernel,
            // then divides by the scale again to account for the 1/scale applied to the synthetic.
            final double[] diff2 = filter( diff, true );
            ii = 0;
            while( samples > ii )
            {
                diff2[ii] *= oneOverScale;
                ii++;
                if( loopBreakFlag )
                {
                    break;
                }
            }

            // Chain-rule factor: 2 from differentiating the square, the same sample-count factor
            // and weight as the misfit, and the inherited scale that also multiplies the returned
            // error.
            final double scaledErr = factor * 2. * onAverage * scale;
            int j = 0;
            // For parameter j, entry ii receives column j of sample ii's Jacobian times residual
            // ii, plus column j+3 of sample ii+1's Jacobian times residual ii+1. Each Jacobian
            // therefore needs at least params.length+3 columns, and samples must be at least 2.
            // With 4 samples, entry 0 gets only the j+3 term from sample 1, entries 1 and 2 get
            // both terms, and entry 3 gets only the column-j term from sample 3.
            while( params.length > j )
            {
                int jj = j * samples;
                values[jj] += ((cc.interceptJacobian[1][j + 3]
                    + cc.gradientJacobian[1][j + 3] * kThetaSq
                    + cc.curvatureJacobian[1][j + 3] * kSq)
                    * diff2[1]
                    * scaledErr);
                ii = 1;
                while( samples - 1 > ii )
                {
                    values[jj + ii] += ((cc.interceptJacobian[ii][j]
                        + cc.gradientJacobian[ii][j] * kThetaSq
                        + cc.curvatureJacobian[ii][j] * kSq)
                        * diff2[ii]
                        * scaledErr)
                        + ((cc.interceptJacobian[ii + 1][j + 3]
                            + cc.gradientJacobian[ii + 1][j + 3] * kThetaSq
                            + cc.curvatureJacobian[ii + 1][j + 3] * kSq)
                            * diff2[ii + 1]
                            * scaledErr);
                    ii++;
                    if( loopBreakFlag )
                    {
                        break;
                    }
                }
                // The last entry has no following sample, so only its own column-j term applies.
                values[jj + samples - 1] += ((cc.interceptJacobian[samples - 1][j]
                    + cc.gradientJacobian[samples - 1][j] * kThetaSq
                    + cc.curvatureJacobian[samples - 1][j] * kSq)
                    * diff2[samples - 1]
                    * scaledErr);
                j++;
                if( loopBreakFlag )
                {
                    break;
                }
            }
            I++;
            if( loopBreakFlag )
            {
                break;
            }
        }

        return err * scale;
    }

    /**
     * Applies the kernels to a whole trace, forward or transposed, and returns a new array of the
     * same length.
     */
    private double[] filter( double[] input,
        boolean inverse )
    {
        final boolean loopBreakFlag = SeismicParams.loopBreakFlag;

        final int length = input.length;
        final int kernCount = kernels.length;
        if( kernCount == 1 ) // a single kernel covers the whole trace.
        {
            return convolveSegment( input, kernels[0], 0, length - 1, inverse );
        }

        // Samples that no segment covers stay zero; where segments overlap, the later kernel's
        // output overwrites the earlier one.
        final double[] result = new double[length];

        int j = 0;
        while( kernCount > j )
        {
            // filter each segment within its start and end sample, stored in the last two entries of its range.
            final int row = ranges[j].length - 2;
            final int start = (int) ranges[j][row];
            final int end = (int) ranges[j][row + 1];
            final double[] partialResult = convolveSegment( input, kernels[j], start, end, inverse );
            int k = start;
            while( k < end + 1 )
            {
                result[k] = partialResult[k - start];
                k++;
                if( loopBreakFlag )
                {
                    break;
                }
            }
            j++;
            if( loopBreakFlag )
            {
                break;
            }
        }

        return result;
    }

    /**
     * Convolves input[start..end] with a centred mask and returns a new array of end−start+1
     * samples; samples outside the segment count as zero, so the filter never reaches past the
     * segment edges.
     */
    private double[] convolveSegment( double[] input,
        double[] mask,
        int start,
        int end,
        boolean inverse )
    {
        final boolean loopBreakFlag = SeismicParams.loopBreakFlag;
        final int length = end - start + 1;
        final int maskLen = mask.length;
        final double[] result = new double[length];

        // filter the segment within boundary
        // need to reverse kernel in inverse case, for the transpose operations.
        if( inverse )
        {
            int i = 0;
            while( maskLen > i )
            {
                // Tap i sits offset = i − maskLen/2 samples from the centre. Output k reads
                // input[start + k − offset], and startK and endK clip k so that this index stays
                // within [start, end]. For a 3-tap mask on 5 samples starting at 10, offset −1
                // fills k 0..3 from input 11..14.
                final int offset = i - (maskLen / 2);
                // Applies mask[maskLen−1−i] at offset i − maskLen/2; for an odd maskLen this puts
                // each tap at its negated offset, which makes this pass the transpose of the
                // forward pass.
                final int j = maskLen - i - 1;
                int startK = offset < 0 ? 0 : offset;
                final int endK = offset < 0 ? length + offset : length;
                final int mapped = offset - start;
                while( endK > startK )
                {
                    result[startK] += mask[j] * input[startK - mapped];
                    startK++;
                    if( loopBreakFlag )
                    {
                        break;
                    }
                }
                i++;
                if( loopBreakFlag )
                {
                    break;
                }
            }
            if( !loopBreakFlag )
            {
                return result;
            }
        }

        {
            int i = 0;
            while( maskLen > i )
            {
                final int offset = i - (maskLen / 2);
                // Forward pass: tap i is used at its own offset.
                final int j = i;
                int startK = offset < 0 ? 0 : offset;
                final int endK = offset < 0 ? length + offset : length;
                final int mapped = offset - start;
                while( endK > startK )
                {
                    result[startK] += mask[j] * input[startK - mapped];
                    startK++;
                    if( loopBreakFlag )
                    {
                        break;
                    }
                }
                i++;
                if( loopBreakFlag )
                {
                    break;
                }
            }
        }

        return result;
    }


    private static String[] strings = {

            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),
    };

    // The following code is used in the static initializer block

    private static char[] toCharArray( String str )
    {
        final char[] chars = str.toCharArray();
        if( chars.length == 1 )
        {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    private static String decodeString( char[] chars )
    {
        for( int idx = 0, count = chars.length; count > idx; idx++ )
        {
            switch( idx % 5 )
            {
            case 1:
            {
                chars[idx] ^= 66;
                break;
            }

            case 2:
            {
                chars[idx] ^= 96;
                break;
            }

            case 3:
            {
                chars[idx] ^= 28;
                break;
            }

            case 0:
            {
                chars[idx] ^= 42;
                break;
            }

            default:
            {
                chars[idx] ^= 95;
                break;
            }
            }
        }

        return new String( chars ).intern();
    }

}
