/*
 * Maps a point picked in a viewer to a horizon-constrained depth value for a HorizonSampler. The
 * constructor samples the horizon grid at the picked surface position. When the horizon is enabled
 * and a seismic transform resolves, it stores a Gaussian kernel, a source transform with its
 * reverse, and reference coefficients. adjustValue reuses that state for each new depth: it
 * converts the value, corrects it through the kernel and interpolates it against the horizon. At
 * each step where something is missing it falls back to the value it already has.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.horizon.GaussianKernel;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.horizon.HorizonValueCalculator;
import com.valrinix.util.math.Point3D;
import fj.data.Either;

import java.awt.geom.Point2D;

class SamplePointResolver {
    private final HorizonValueCalculator horizon;
    private final GaussianKernel transform;
    private final float depth;
    private final SeismicTransform sourceSeismic;
    private final SeismicTransform targetSeismic;
    private final double[] coefficients;
    final HorizonSampler owner;

    SamplePointResolver(HorizonSampler owner, BaseViewer view, Point2D point) {
        this.owner = owner;
        this.depth = ((Float) owner.horizon.depthProperty.getValue()).floatValue();

        // Assignments run in dependency order: horizon before sampling, transform before
        // findSeismic (which reads it), and both seismic fields before computeCoefficients;
        // reordering them would leave those reads seeing null.
        this.horizon = findHorizon();

        Point3D worldPoint = view.fromPoint(point);

        Point2D.Double surfacePoint = new Point2D.Double(worldPoint.getX(), worldPoint.getY());

        // u is the sampler's forward value at the picked point's own Z and is used only to build
        // the reference coefficients.
        double u = HorizonSampler.forwardValueOf(owner, surfacePoint, (float) worldPoint.getZ());

        Grid2D sample = sampleAt(this.horizon, surfacePoint, this.depth);

        this.transform = createTransform(sample);

        this.sourceSeismic = findSeismic();

        this.targetSeismic = (this.sourceSeismic == null ? null : this.sourceSeismic.reverse());

        this.coefficients = computeCoefficients(u, surfacePoint, sample);
    }

    /**
     * Starts from the forward value of the point's start position at newDepth and corrects it
     * through adjustDepth. The horizon interpolation then replaces the result unless it gives NaN.
     */
    float adjustValue(float newDepth, SortablePoint point) {
        double reverseValue = HorizonSampler.forwardValueOf(this.owner, point.start, newDepth);

        return clampToHorizon(point,
                adjustDepth(reverseValue, point.start), this.depth, this.horizon);
    }

    private SeismicTransform findSeismic() {
        if (this.transform == null) {
            return null;
        }
        // While the propagator has a pending seismic, none is resolved, so coefficients stay null
        // and adjustDepth returns its input unchanged.
        if (this.owner.horizon.getPropagator().getPendingSeismic() != null) {
            return null;
        }
        return this.owner.horizon.resolveSeismic(this.owner.horizon.getHorizonType(), this.owner.horizon.getPropagator().getSeismicKey());
    }

    private HorizonValueCalculator findHorizon() {
        Either candidate = (Either) this.owner.horizon.gridProperty.getValue();
        return (candidate.isLeft() ? (HorizonValueCalculator) candidate.left().value() : null);
    }

    private float adjustDepth(double reverseValue, Point2D point) {
        // Non-null coefficients imply that transform, horizon and both seismic transforms are
        // non-null, since each is checked or dereferenced while building them; the dereferences
        // below rely on this.
        if (this.coefficients == null) {
            return (float) reverseValue;
        }

        Grid2D sample = sampleAt(this.horizon, point, this.depth);

        if (sample == null) {
            return (float) reverseValue;
        }

        double[] parameters = computeCoefficients(reverseValue, point, sample);

        if (parameters == null) {
            return (float) reverseValue;
        }

        // Combines the constructor's reference coefficients with those at the new point; a null
        // result skips the adjustment.
        double[] matrix = this.transform.convolve(this.coefficients, parameters);

        if (matrix == null) {
            return (float) reverseValue;
        }

        // The value passes through the source transform, is offset by the kernel, then is mapped
        // back through the reversed transform at the same x and y.
        double adjustedValue = this.sourceSeismic.applyAt(point.getX(), point.getY(), reverseValue);
        double updatedValue = this.transform.offsetOf(matrix, adjustedValue);

        return (float) this.targetSeismic.applyAt(point.getX(), point.getY(), updatedValue);
    }

    private double[] computeCoefficients(double reverseValue, Point2D point, Grid2D sample) {
        // Without a sample or a source seismic there are no coefficients, which turns adjustment
        // off for this resolver.
        if ((sample == null) || (this.sourceSeismic == null)) {
            return null;
        }

        double adjustedValue = this.sourceSeismic.applyAt(point.getX(), point.getY(), reverseValue);

        SeismicTransform targetMaf = this.targetSeismic.compose(this.horizon.getGrid());

        return this.transform.sampleAlongPath(sample, HorizonSampler.forwardValueOf(this.owner, point, (float) adjustedValue), targetMaf.evaluate(point.getX(), point.getY()));
    }

    private GaussianKernel createTransform(Grid2D sample) {
        if (!((Boolean) this.owner.horizon.enabledProperty.getValue()).booleanValue()) {
            return null;
        }
        if (sample == null) {
            return null;
        }
        // The propagator's minimum depth is passed twice: once as the lower bound and again as the
        // fourth argument.
        double alpha = 2.0D;
        double lowerBound = this.owner.horizon.getPropagator().getMinDepth();
        double upperBound = this.owner.horizon.getPropagator().getMaxDepth();
        return new GaussianKernel(alpha, lowerBound, upperBound, lowerBound);
    }

    private Grid2D sampleAt(HorizonValueCalculator grid, Point2D point, float depth) {
        if (grid == null)
            return null;
        return grid.sampleAt(point.getX(), point.getY(), depth);
    }

    private float clampToHorizon(SortablePoint point, float value, float depth, HorizonValueCalculator horizonValue) {
        if (horizonValue == null) {
            return value;
        }
        float result = horizonValue.interpolate(point.start.getX(), point.start.getY(), this.depth, value);

        // A NaN from interpolation keeps the already computed value.
        return (Float.isNaN(result) ? value : result);
    }
}
