/*
 * Holds one indexed view context of a seismic viewer model. It shares the model's units and
 * selection and builds primary and secondary slice settings for its index. It keeps combinedScale
 * copied from whichever of the two the selected view type calls for. Product models, amplitude
 * models and gathers product layers are created on first request per key and kept in caches that
 * this class only adds to. The selection listener is registered in the constructor, after the
 * first scale update.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.Feature;
import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.serialisation.Memento;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeListener;

public class ViewerContext implements ProductDataSource {
    public final SeismicViewerModel model;
    public final int index;
    public final ObservableValue units;
    public final ObservableValue selection;
    public final SliceSettings primaryScale;
    public final SliceSettings secondaryScale;
    public final SliceSettings combinedScale = new SliceSettings();

    /**
     * The three caches start with capacity 2; curveViews and curveModels are keyed by SeismicKind,
     * productCache by RMOProduct.
     */
    private final Map curveViews = new HashMap(2);

    private final Map curveModels = new HashMap(2);

    private final Map productCache = new HashMap(2);

    private final ChangeListener listener = new ContextChangeListener(this);

    public ViewerContext(SeismicViewerModel paramSeismicViewerModel, int paramInt) {
        boolean enabled = ProductLayer.enabled;
        this.model = paramSeismicViewerModel;
        this.index = paramInt;
        this.units = this.model.unitsValue;
        this.selection = this.model.selectionProperty;
        this.primaryScale = this.model.primaryScaleFactory.createScale(paramInt,
                this.model.defaultScale);
        this.secondaryScale = this.model.secondaryScaleFactory.createScale(paramInt,
                this.model.defaultScale);
        // Must come after both scales are built, since updateScale copies from them.
        updateScale();
        this.selection.addChangeListener(this.listener);
        if (enabled) {
            int counter = Memento.counter;
            counter++;
            Memento.counter = counter;
        }
    }

    private void updateScale() {
        // The view type's ordinal goes through SurveyTypeOrdinalMap: 1 copies the primary scale, 2
        // the secondary, and any other value leaves combinedScale as it was.
        switch (SurveyTypeOrdinalMap.ordinalMap[((ViewType) this.selection.getValue()).ordinal()]) {
            case 1:
                this.combinedScale.assign(this.primaryScale);
                // Case 1 stops here unless ProductLayer.enabled is set; if it is set, execution
                // falls into case 2 and the secondary scale is copied over the primary one.
                if (!ProductLayer.enabled) {
                    return;
                }
            case 2:
                this.combinedScale.assign(this.secondaryScale);
        }
    }

    public ProductModel openView(SeismicKind paramSeismicKind) {
        // Built lazily: the first call for a kind creates the model with the viewer's axis range
        // for that kind and caches it, and later calls return that same instance.
        ProductModel localPolylinePathHolder = (ProductModel) this.curveViews.get(paramSeismicKind);
        if (localPolylinePathHolder == null) {
            AxisRangeModel localAxisRangeModel = this.model.getAxisRangeFor(paramSeismicKind);
            SliceModel localViewerSettingsAdapter = new SliceModel(this, paramSeismicKind);
            localPolylinePathHolder = new ProductModel(localViewerSettingsAdapter, localAxisRangeModel);
            this.curveViews.put(paramSeismicKind, localPolylinePathHolder);
        }
        return localPolylinePathHolder;
    }

    public AmplitudeRangeModel openCurve(SeismicKind paramSeismicKind) {
        AmplitudeRangeModel localSampleRangeModel = (AmplitudeRangeModel) this.curveModels.get(paramSeismicKind);
        if (localSampleRangeModel == null) {
            AxisRangeModel localAxisRangeModel = this.model.getAxisRangeFor(paramSeismicKind);
            SeismicTraceModel localSampleSourceAdapter = new SeismicTraceModel(this,
                    localAxisRangeModel);
            localSampleRangeModel = new AmplitudeRangeModel(localSampleSourceAdapter, localAxisRangeModel);
            this.curveModels.put(paramSeismicKind, localSampleRangeModel);
        }
        return localSampleRangeModel;
    }

    /** Callers name openView also productFor, openCurve also amplitudeFor. */
    public ProductModel productFor(SeismicKind kind) {
        return openView(kind);
    }

    public AmplitudeRangeModel amplitudeFor(SeismicKind kind) {
        return openCurve(kind);
    }

    @Override
    public ProductLayer openProduct(RMOProduct paramRMOProduct) {
        ProductLayer localProductLayer = null;
        // Only gathers products get a layer, cached per product and built on the primary scale;
        // any other product returns null.
        if (paramRMOProduct.isGathersProduct()) {
            localProductLayer = (ProductLayer) this.productCache.get(paramRMOProduct);
            if (localProductLayer == null) {
                localProductLayer = ProductLayer.create(paramRMOProduct, this.units,
                        this.primaryScale);
                this.productCache.put(paramRMOProduct, localProductLayer);
            }
        }
        return localProductLayer;
    }

    public Feature createFeature() {
        // Reads the primary scale's volume and position, not combinedScale; the volume must be a
        // NullNode or the cast throws ClassCastException.
        return Feature.fromScaled((NullNode) this.primaryScale.getVolume(),
                this.primaryScale.getPosition());
    }

    /** Callers name createFeature also getDataSet. */
    public Feature getDataSet() {
        return createFeature();
    }

    @Override
    public Renderable2D getDataSource() {
        return createFeature();
    }

    /** The kind of view the context shows (selection) and its position along the shown axis (combinedScale). */
    public Object getFormat() { return selection.getValue(); }

    /**
     * Reads combinedScale, so it follows whichever scale updateScale last copied.
     */
    public float getOffset() { return combinedScale.getCurrentValue(); }

    public static ObservableValue labelsOf(ViewerContext context) {
        return context.model.labels;
    }

    /**
     * Gives other classes in the package a way to rerun the private updateScale.
     */
    static void updateScale(ViewerContext context) {
        context.updateScale();
    }
}
