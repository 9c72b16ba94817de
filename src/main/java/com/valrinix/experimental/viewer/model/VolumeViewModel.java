package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.Labelled;
import com.valrinix.experimental.interpolation.TypeFilters;
import com.valrinix.experimental.seismic.SeismicDataSet;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F2;

import java.util.Map;

/** The viewer model of a 2D project (a {@link GeoModel2}): its product is a {@link Volume2DProduct} of lines. */
public class VolumeViewModel extends ViewerModel5 {
    /**
     * The settings' product as a Volume2DProduct; the code below treats a null value as no 2D
     * product.
     */
    private final ValueWrapper productSource = settings.filter(TypeFilters.cast(VolumeProduct.class, Volume2DProduct.class));
    /**
     * Recomputed when the product or the units change; the units are passed in as the quantity.
     */
    public final ValueWrapper dataSet = Thunk.zip2Uncurried(productSource, units, new F2() {
        public Object f(Object product, Object quantity) {
            // No current lines gives a null data set rather than an empty one.
            Map lines = (Map) ((Volume2DProduct) product).getCurrentValue();
            return lines == null ? null : SeismicDataSet.create(lines, (SeismicQuantity) quantity);
        }
    });

    /** Whether the survey is hidden, as the line overlay repaints on it. */
    public final ValueWrapper stateSource = hidden;

    /** The quantity the survey's data are shown in, the other half of a line item's data key. */
    public final ValueWrapper binding = units;

    public VolumeViewModel(GeoModel2 project) {
        super(project);
    }

    public Labelled getGeoModel() {
        // getSource's value; getSurvey, getContent and getLayerModel all return this same value.
        return getSource();
    }

    /** getGeoModel, as the volume importer finds the lines of the survey. */
    public Labelled getSurvey() {
        return getGeoModel();
    }

    /** Callers name getGeoModel also getContent. */
    public Labelled getContent() {
        return getGeoModel();
    }

    /** Callers name getGeoModel also getLayerModel. */
    public Labelled getLayerModel() {
        return getGeoModel();
    }

    /** The kind the survey's 2D product is sampled along (none without one): horizons of that kind belong to the survey. */
    public com.valrinix.experimental.seismic.SeismicKind getLayer() {
        VolumeProduct product = (VolumeProduct) productSource.getValue();
        // A product without a seismic mode gives null, just as no product does.
        return product == null || !product.hasSeismicMode() ? null : product.getSeismicMode();
    }

    @Override
    public ValueWrapper createDisplaySource() {
        // The display source is the data set, so displays follow changes of product and units.
        return dataSet;
    }

    /** True while the project has a 2D product (its tree node is live). */
    public ValueWrapper getNodeValue() {
        return productSource.map(product -> product != null);
    }

    /** The value range of each domain (a SampleRange by CurveProvider) the survey's views are set to; the raster layer adds its amplitude range (SampleMapFunction). */
    private final Map sampleRanges = new java.util.HashMap();

    /**
     * The live map, not a copy; entries put by one caller are seen by all.
     */
    static Map sampleRangesOf(VolumeViewModel model) {
        return model.sampleRanges;
    }

    static ValueWrapper productSourceOf(VolumeViewModel model) {
        return model.productSource;
    }
}
