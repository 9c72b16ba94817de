/*
 * Builds a chain of lazily evaluated Thunk values that turns the model's data into the list of
 * shapes this layer draws. A filtered source and a sorted source both start from the layer's shape
 * property. A SampleCollector zips the two, and a ShapeTransformFunction zips that result with the
 * settings' shape source. Only the final thunk is attached, so a change anywhere upstream reaches
 * the layer through it, and getShapes reads that final value.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;

public class DataListLayer extends AbstractShapeLayer {
    private final Thunk filteredSource;
    private final Thunk sortedSource;
    private final Thunk combinedSource;
    private final Thunk resultSource;

    public DataListLayer(ViewerSettings settings, GatherSetProduct model) {
        super(settings, model);
        filteredSource = Thunk.cachedOptions().orElse(this.shapeProperty, new ModelSourceFunction(this));
        sortedSource = Thunk.defaultOptions().orElse(this.shapeProperty, new SourceResolver(this, settings));
        combinedSource = Thunk.cachedOptions().zip2Uncurried(filteredSource, sortedSource, new SampleCollector(this));
        resultSource = Thunk.cachedOptions().zip2Uncurried(combinedSource,
                settings.shapeSource,
                new ShapeTransformFunction(this));
        attachSources(new Observable2[]{ resultSource });
    }

    @Override
    protected List getShapes() {
        // The cast is unchecked. It relies on ShapeTransformFunction producing a List.
        return (List) resultSource.getValue();
    }
}
