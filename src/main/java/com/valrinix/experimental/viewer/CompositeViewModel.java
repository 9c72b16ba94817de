/*
 * Builds a layer's shape list from two cached values. One is formed from shapeProperty and
 * ProductMapper2, and the other is created by the survey listener from SampleTransformFunction2.
 * ShapeTransformer merges the two into the value this layer reads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.util.Thunk;

import java.util.List;

public class CompositeViewModel extends AbstractShapeLayer {

    private final Thunk firstGroup;
    private final Thunk secondGroup;
    private final Thunk combinedGroup;

    public CompositeViewModel(final ViewerSettings model, GatherSetProduct product) {
        super(model, product);
        secondGroup = model.surveyListener.createThunk(new SampleTransformFunction2(this, product, model));
        firstGroup = Thunk.cachedOptions().orElse(shapeProperty, new ProductMapper2(this));
        combinedGroup = Thunk.cachedOptions().zip2Uncurried(firstGroup, secondGroup, new ShapeTransformer(this));
        // Registers the combined value as the layer's source.
        attachSources(combinedGroup);
    }

    protected List getShapes() {
        // Reads the current combined value and casts it to a List.
        return (List) combinedGroup.getValue();
    }

}
