package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.DataVolumes;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.awt.geom.Point2D;

/**
 * Volume model that is sampled in its own data space.
 */
public abstract class AbstractVolumeProcessor extends AbstractVolumeRenderer {


    public AbstractVolumeProcessor(final AbstractVolumeProduct product) {
        super(product);
    }

    @Override
    protected Grid2D sampleAtScreen(final float x, final float y,
                                    final SeismicUnit type, final SeismicKind kind,
                                    final float u, final GeoReference space) {

        if (space == getDataSpace()) {
            return getSample(x, y, type, kind, u);
        }
        return super.sampleAtScreen(x, y, type, kind, u, space);
    }

    /**
     * Get sample data at the position (x, y), converted to the given unit.
     *
     * @return the sample data, or null if it cannot be obtained or converted
     */
    public Grid2D getSample(final float x, final float y, final SeismicUnit type, final SeismicKind key, final float c) {

        Grid2D sample = computeSample(x, y, key, c, factories);
        if (null == sample) return null;
        if (sample.getUnit() == type) return sample;

        SeismicTransform scaler = resolveTransform((SeismicUnit) sample.getUnit(), type);
        if (scaler != null) {
            return scaler.evaluate(x, y, sample);
        }

        // everything we didn't know how to handle is asked to our parent
        SeismicTransform coordinates = buildOverlayTransform((SeismicUnit) sample.getUnit(), type);
        if (coordinates == null) return null;
        Point2D.Double d = getDataSpace().getTransform().evaluate((double) x, (double) y);
        return coordinates.evaluateProjected(d.x, d.y, sample);
    }

    /** The sample at the data-space point (x, y) and the given level, converted to the given unit. */
    public Grid2D sample(double x, double y, SeismicUnit type, SeismicKind kind, double level) {
        return getSample((float) x, (float) y, type, kind, (float) level);
    }

    /**
     * Get sample data at the position [ssx, ssy] in screen space.
     *
     * @param ssx  - x coordinate in screen space
     * @param ssy  - y coordinate in screen space
     * @param type - the unit of the sample data after conversion
     * @return the sample data at the screen position (ssx, ssy)
     */
    @Override
    protected Grid2D sampleWithDefaults(final double ssx, final double ssy,
                                        final SeismicUnit type, final SeismicKind kind,
                                        final float u) {

        final Point2D.Double dp = getDataSpace().getInverseProjection().evaluate(ssx,
                ssy);
        final float px = (float) dp.x;
        final float py = (float) dp.y;

        return convertSample(computeSample(px, py, kind, u, factories), px, py,
                ssx, ssy, type);
    }

    /**
     * Obtains the sample at the given position in data space.
     *
     * @return the sample, or null if there is none
     */
    protected abstract Grid2D computeSample(float x, float y, SeismicKind kind,
                                            float u, FunctionFactories factories);

    /**
     * Convert source data into the destination unit.
     *
     * @param source:  converted source data
     * @param sourceX: the x coordinate in source space (input)
     * @param sourceY: the y coordinate in source space (input)
     * @param destX:   the x coordinate in screen space
     * @param destY:   the y coordinate in screen space
     * @param destUm:  converted type
     * @return the converted data in the specified type
     */
    protected Grid2D convertSample(final Grid2D source,
                                         final float sourceX, final float sourceY, final double destX,
                                         final double destY, final SeismicUnit destUm) {
        if (source == null) return null;
        if (source.getUnit() == destUm) return source;
        final SeismicTransform getter = resolveTransform((SeismicUnit) source.getUnit(), destUm);
        if (getter != null) {
            return getter.evaluate(sourceX, sourceY, source);
        }
        // not know how to convert try to use parent um
        final SeismicTransform parentGetter = buildOverlayTransform(
                (SeismicUnit) source.getUnit(), destUm);
        if (null == parentGetter) return null;

        return parentGetter.evaluateProjected(destX, destY, source);
    }

    /**
     * Get the sample at the given screen position.
     */
    @Override
    public Grid2D sampleAt(final double x, final double all, final SeismicKind kind, final float u,
                                 FunctionFactories dugioTypes) {

        final Point2D.Double dp = getDataSpace().getInverseProjection().evaluate(x,
                all);
        final float px = (float) dp.x;
        final float py = (float) dp.y;
        return computeSample(px, py, kind, u, dugioTypes);
    }

    /** Callers name getDataSpace also getCoordinateSystem. */
    protected GeoReference getCoordinateSystem() {
        return getDataSpace();
    }

    protected GeoReference getDataSpace() {
        final AbstractVolumeProduct product = ((AbstractVolumeProduct) this.product);
        return product.getProductContext().getGeometry();
    }

    @Override
    public abstract DataVolume buildOverlay(SeismicUnit unit, float x, float y);

    /**
     * Constructs the sample data for the input converted from the given unit
     * into the product's target unit.
     *
     * @return the converted data, or null if no conversion is available
     */
    protected DataVolume createSequence(final SampledVolume input,
                                              final float alt, final SeismicUnit sdxWhat) {

        SeismicTransform scaler = resolveTransform(sdxWhat, ((AbstractVolumeProduct) this.product).getTargetUnit());
        if (scaler == null) return null;

        final AxisSpec auxSpec = TransformFactory2.createInverseTransform(input.getFirstAxis(), input.getSecondAxis());

        return DataVolumes.createSampled(new TransformedTraceSequence(this, input, scaler, alt, auxSpec));
    }

    /**
     * Construct trace sample data sequence without conversion.
     */
    protected DataVolume createTraceSequence(final SampledVolume input,
                                                   final float alt) {

        return ArrayOperations.createSequence(input, alt, factories);
    }

    /**
     * Provides the conversion between the given units in the given space.
     * In the data space the product is asked first.
     *
     * @return the conversion, or null if there is none
     */
    @Override
    protected SeismicTransform getSampleConverter(
            final GeoReference space, final SeismicUnit from,
            final SeismicUnit to) {

        if (space != getDataSpace()) {
            return super.getSampleConverter(space, from, to);
        }
        // ask the product if it provides our source type conversion
        SeismicTransform coordinates = ((AbstractVolumeProduct) this.product).getProductContext().computeDifference(from, to);
        if (coordinates != null) return coordinates;

        return super.getSampleConverter(space, from, to);
    }

    /**
     * Resolves the converter between the given units in the data space.
     *
     * @return the converter, or null if there is none
     */
    public SeismicTransform resolveTransform(SeismicUnit type, SeismicUnit type2) {
        return getSampleConverter(getDataSpace(), type, type2);
    }

    /**
     * Wraps the view of the given data so that its traces are converted to the given unit.
     */
    protected SampleView wrapForward(float x, SeismicUnit bc, DataVolume w) {

        if (w == null) return null;

        SampleView y = w.getView();

        if (w.getUnit() == bc) {
            return y;
        }
        final SeismicTransform getter = resolveTransform((SeismicUnit) w.getUnit(), bc);
        if (getter == null) return null;

        return new ScaledSampleSequence(
                this, w.getMode(), y, getter, x);
    }

    /**
     * Wraps the view of the given data so that its traces are converted to the given unit,
     * using the inverse sequence.
     */
    protected SampleView wrapBackward(float x, SeismicUnit bc, DataVolume w) {

        if (w == null) return null;

        SampleView y = w.getView();

        if (w.getUnit() == bc)
            return y;

        final SeismicTransform getter = resolveTransform((SeismicUnit) w.getUnit(), bc);
        if (getter == null) return null;

        return new Volume3DSampleSource(this,
                w.getMode(), y, getter, x);
    }

}
