/*
 * Adapts AbstractVolumeModel to a single 2D line. Each abstract hook that takes a generic Volume
 * is overridden to cast it to Volume2DLine and call a typed overload. That overload reads the
 * trace axis, unit, seismic line, headers or sample view from the line. Passing a Volume that is
 * not a Volume2DLine fails with a ClassCastException. Trace sampling and the animation flag both
 * depend on the state of the Volume2DProduct.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.SortedPoint;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.dugio.LineSource;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.Volume2DLine;

import java.util.Map;

/**
 * Model of a single 2D volume line.
 */
public class Volume2DModel extends AbstractVolumeModel {
    public Volume2DModel(Volume2DProduct volumeProduct) {
        super(volumeProduct);
    }

    protected Series getGrid(Volume2DLine dataBox) {
        return dataBox.getTraceAxis();
    }

    protected SeismicUnit getLineGeometry(Volume2DLine source) {
        return (SeismicUnit) source.getUnit();
    }

    /**
     * Samples the line at the given position.
     *
     * @return the sample data, or null while the product is not ready
     */
    protected Grid2D getTraceSample(float x, SeismicKind type, float u, Volume2DLine line, FunctionFactories defaultSpec) {
        // Until the product reports ready, no sample is produced and callers get null rather than
        // partial data.
        if (!((Volume2DProduct) getProduct()).isReady()) {
            return null;
        }
        // The type and u arguments are not used; only the position x along the line and the
        // interpolation spec reach the sampler.
        return ArrayOperations.sampleLine(line, x, defaultSpec);
    }

    protected SampleView getSampleSeries(SeismicLine position,
                                         Volume2DLine source, float level) {
        SampleView arrays = source.getSampleView();

        // A line whose status is a NullNode returns its own sample view unchanged, before any
        // header checks.
        if (source.getStatus() instanceof NullNode) {
            return arrays;
        }

        // Building a scaled series needs a DugioVolume header, and only LineSource provides one,
        // so other line types give null.
        if (!(source instanceof LineSource)) {
            return null;
        }

        final DugioVolume lineContext = ((LineSource) source).getHeader();
        // A header without a crossline scale cannot be used to build the series, so null is
        // returned.
        if (!lineContext.hasCrosslineScale()) {
            return null;
        }

        // buildSeries is inherited; the level argument is not passed on, and a fixed 0 is supplied
        // instead.
        return buildSeries(arrays, source.getGeometry(), position,
                lineContext, 0);
    }

    protected SeismicLine getPosition(Volume2DLine dataBox) {
        return dataBox.getSeismicLine();
    }

    protected HeaderAccessor getTraceAt(final SortedPoint point2D, Volume2DLine source,
                                        final float y) {
        final Series geometry = source.getTraceAxis();
        // indexOfFloat locates y on the trace axis. A negative result means y is not on that axis,
        // and null is returned before any header is read.
        final int index = geometry.indexOfFloat(y);

        if (index < 0) {
            return null;
        }

        return source.getHeader(index);
    }

    @Override
    public boolean isAnimated() {
        // The test-mode flag is read once, so it stays fixed for the whole loop below.
        boolean debugMode = AbstractVolumeRenderer.testMode;
        final Object productSetting =
                ((Volume2DProduct) product).contextMapping.getSettings().getSettingValue();

        // With no setting value there are no lines to check, so the model is not animated.
        if (productSetting == null) {
            return false;
        }

        // The setting value must be a Map whose values are Volume2DLine objects, or the casts
        // throw. The first valid line makes the model animated. In test mode only the first line
        // is examined: for lines [invalid, valid], normal mode returns true but test mode returns
        // false.
        Map m = (Map) productSetting;
        for (Object line : m.values()) {
            if (((Volume2DLine) line).isValid()) return true;
            if (debugMode) break;
        }
        return false;
    }

    /**
     * Each override from here on narrows the Volume to Volume2DLine and calls the matching typed
     * overload above.
     */
    @Override
    protected SeismicLine getPosition(Volume dataBox) {
        return getPosition((Volume2DLine) dataBox);
    }

    @Override
    protected Grid2D getTraceSample(float y, SeismicKind key, float c, Volume line, FunctionFactories FunctionFactories) {
        return getTraceSample(y, key, c, ((Volume2DLine) line), FunctionFactories);
    }

    @Override
    protected Series getGrid(Volume dataBox) {
        return getGrid((Volume2DLine) dataBox);
    }

    @Override
    protected SeismicUnit getLineGeometry(Volume dataBox) {
        return getLineGeometry((Volume2DLine) dataBox);
    }

    @Override
    protected HeaderAccessor getTraceAt(SortedPoint point2D, Volume source, float y) {
        return getTraceAt(point2D, (Volume2DLine) source, y);
    }

    @Override
    protected SampleView getSampleSeries(SeismicLine position, Volume source, float level) {
        return getSampleSeries(position, (Volume2DLine) source, level);
    }
}
