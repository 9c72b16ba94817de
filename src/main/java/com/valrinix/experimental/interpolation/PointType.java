/*
 * Interpolates values of any type along a sampled axis. It finds the run of neighbouring samples
 * around a position and computes Lagrange basis weights for them at that position. The sample
 * objects and their weights then go to an ArraySampler, which combines them. Positions outside the
 * axis's minimum-to-maximum range return null. The double and float evaluate methods take the same
 * steps and differ only in the precision of the coordinates and weights.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.SampleView;

import fj.data.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PointType extends AbstractNumericFunction {
    final SampledAxis axis;
    final SampleView view;
    final ArraySampler sampler;
    final OrderedFactory factory;

    PointType(OrderedFactory factory, CurveProvider provider, SampleView view, ArraySampler sampler) {
        super(provider);
        this.factory = factory;
        this.view = view;
        this.sampler = sampler;
        this.axis = view.getSampledAxis();
    }

    @Override
    public Object evaluate(double x) {
        int debug = WeightedMeans.debugFlag;
        // Both ends of the range are inclusive, so an x equal to the axis minimum or maximum is
        // evaluated.
        if(!(x < this.axis.getMinValue()) && !(x > this.axis.getMaxValue())) {
            double pos = this.axis.normalizeDouble(x);
            // OrderedFactory.locate turns the fractional index into a stencil. low is the first
            // sample used, and successor() is the number of samples n.
            IntTriple offset = OrderedFactory.locate(this.factory, pos, this.axis);
            int start = offset.low;
            int n = offset.successor();
            List<Object> values = new ArrayList<Object>(n);
            double[] samed = new double[n];

            int j;
            for(j = 0; j < n; ++j) {
                // Values and their axis coordinates are gathered in step, so weights[j] lines up
                // with values[j].
                values.add(this.view.get(j + start));
                samed[j] = this.axis.coordinateAt(j + start);
                if(debug != 0) {
                    break;
                }
            }

            // Lagrange basis weights of the neighbouring samples at x
            double[] weights = new double[n];
            // Starting each weight at 1 lets the loop build it as the product over k != j of (x -
            // x_k) / (x_j - x_k).
            Arrays.fill(weights, 1.0D);

            for(int k = 0; k < n; ++k) {
                double base = x - samed[k];

                for(j = 0; j < n; ++j) {
                    if(k != j) {
                        // For samples at 0 and 1 with x = 0.25, weights[0] = (0.25 - 1) / (0 - 1)
                        // = 0.75 and weights[1] = (0.25 - 0) / (1 - 0) = 0.25. Two samples with
                        // equal coordinates would make the divisor zero.
                        weights[j] *= base / (samed[j] - samed[k]);
                    }

                    if(debug != 0) {
                        break;
                    }
                }

                if(debug != 0) {
                    break;
                }
            }

            // The list is wrapped as an fj Array for the sampler, and how the values are combined
            // with the weights is left to the sampler.
            return this.sampler.sample(Array.iterableArray(values), weights);
        } else {
            return null;
        }
    }

    @Override
    public Object evaluate(float x) {
        int debug = WeightedMeans.debugFlag;
        if(!(x < this.axis.getMinValue()) && !(x > this.axis.getMaxValue())) {
            float pos = this.axis.normalizeFloat(x);
            IntTriple offset = OrderedFactory.locate(this.factory, pos, this.axis);
            int start = offset.low;
            int n = offset.successor();
            List<Object> values = new ArrayList<Object>(n);
            float[] samed = new float[n];

            int j;
            for(j = 0; j < n; ++j) {
                values.add(this.view.get(j + start));
                samed[j] = this.axis.getFloat(j + start);
                if(debug != 0) {
                    break;
                }
            }

            // Lagrange basis weights of the neighbouring samples at x
            float[] weights = new float[n];
            Arrays.fill(weights, 1.0F);

            for(int k = 0; k < n; ++k) {
                double base = (double)(x - samed[k]);

                for(j = 0; j < n; ++j) {
                    if(k != j) {
                        // Each factor is formed in double, but the weight is narrowed to float
                        // after every multiply, so rounding builds up once per factor.
                        weights[j] = (float)((double)weights[j] * (base / (double)(samed[j] - samed[k])));
                    }

                    if(debug != 0) {
                        break;
                    }
                }

                if(debug != 0) {
                    break;
                }
            }

            return this.sampler.sample(Array.iterableArray(values), weights);
        } else {
            return null;
        }
    }
}
