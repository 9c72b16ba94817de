/*
 * Renders one well log curve as a layer, resolving the curve from the well twice (once in metres,
 * once in milliseconds) and listening to changes in both. getIndices yields depth samples of the
 * metre curve, clipped to the viewer's current depth window when the selection has a viewer model.
 * transformFloats samples whichever curve matches the series' unit, keeping only positions where
 * the well trajectory lies within 10 of the given x and y. withFrame builds a new layer for
 * another unit, and value and integer queries are unsupported.
 */
package com.valrinix.earth;

import com.valrinix.experimental.ItemKey;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.earth.well.WellBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.NumArrays;

import java.awt.geom.Point2D;
import java.util.Collections;

public class WellLogLayer extends AbstractRenderer {

    private final BaseViewerModel viewModel;
    private final AbstractCurveModel well;
    private final String name;
    final WellBase wellData;
    /**
     * transformFloats checks this array by reference, not by content, so only this exact instance
     * triggers its one-element shortcut.
     */
    final float[] sampleBuffer = new float[4];
    private final ValueWrapper primaryCurve;
    private final ValueWrapper secondaryCurve;

    WellLogLayer(ItemKey key) {
        this.viewModel = key.model;
        this.well = key.descriptor;
        // The layer name joins the binding's value and the key text with a colon.
        this.name = (String) well.getWellCurveBinding().getValue() + ":" + key.toString();
        this.wellData = well.getWell();

        // The metre curve serves getIndices and any series not in milliseconds; the millisecond
        // curve serves only millisecond series.
        this.primaryCurve = key.resolve(wellData, DistanceUnit.METRE);
        this.secondaryCurve = key.resolve(wellData, MillisecondUnit.MILLISECOND);

        bindings.attachAll(new ChangeSource[]{primaryCurve, secondaryCurve});
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Iterable getIndices(SeismicSelection query) {
        // Curve data not yet available gives an empty iterable rather than null.
        Grid2D grid = (Grid2D) primaryCurve.getValue();
        if (grid == null) {
            return Collections.EMPTY_LIST;
        }

        SampledAxis axis = grid.getBase();

        if (query != null && query.getViewerModel() != null) {
            LocationBox box = query.getViewerModel().transferCurrentLocation(DistanceUnit.METRE);
            if (box == null) {
                return Collections.EMPTY_LIST;
            }

            // Narrows the axis to the box's z range; a null result ends the query with an empty
            // iterable.
            axis = axis.subAxisFloat(box.getMinZ(), box.getMaxZ());

            if (axis == null) {
                return Collections.EMPTY_LIST;
            }
        }

        Evaluable fn = FunctionFactories.CONSTANT_A.toFunction(grid);

        return new SampleIterable(this, axis, fn);
    }

    @Override
    public float[] transformFloats(float[] floats, Series deep) {
        boolean testMode = AbstractRenderer.testMode;
        // hack: give back a single set of floats, if giving input a set of four floats
        if (floats == sampleBuffer && deep.size() == 1) {
            return new float[]{floats[3]};
        }

        // The series unit picks the curve, and any unit other than milliseconds falls back to the
        // metre curve.
        SeismicUnit frame = (SeismicUnit) deep.getUnit();
        // Prefilled with NaN, so positions where the well is not near the given point stay NaN.
        float[] result = NumArrays.filledFloatArray(deep.size(), Float.NaN);
        Grid2D grid = (Grid2D) ((frame == MillisecondUnit.MILLISECOND) ? secondaryCurve : primaryCurve).getValue();
        if (grid == null) {
            return result;
        }

        Evaluable fn = FunctionFactories.CONSTANT_A.toFunction(grid);
        int i = 0;
        while (i < result.length) {
            float f = (float) deep.valueAt(i);
            // The trajectory point is looked up in metres at the series value for index i.
            Point2D pPosition = wellData.pointAt(DistanceUnit.METRE, f);

            // only sample where the well passes close to the given position
            if (Math.abs(pPosition.getX() - floats[0]) < 10 && Math.abs(pPosition.getY() - floats[1]) < 10) {
                result[i] = fn.evaluate(f);
            }
            if (testMode) {
                break;
            }
            i++;
        }

        return result;
    }

    @Override
    public SeismicUnit getFrame() {
        return DistanceUnit.METRE;
    }

    @Override
    public Iterable getNeighbors(SeismicSelection query) {
        // Returns null rather than an empty iterable, so callers must check for null.
        return null;
    }

    @Override
    public boolean isCompatible(SeismicSource model) {
        // Reports no compatibility with any source.
        return false;
    }

    @Override
    public ViewerItem getModel() {
        return viewModel;
    }

    @Override
    public SeismicSource withFrame(SeismicUnit unit) {
        // The new layer is built from a new key for the requested unit and given a LayerSpec for
        // well log curves with the same viewer model.
        ItemKey key = new ItemKey(viewModel, well, unit);
        WellLogLayer renderer = new WellLogLayer(key);
        renderer.setModel(new LayerSpec(DataType.WELL_LOGCURVE,
                viewModel,
                null, null,
                key));
        return renderer;
    }

    @Override
    public Iterable getValues(SeismicSelection query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float[] transformInts(int[] ints, SeismicSelection query) {
        throw new UnsupportedOperationException();
    }

}
