/*
 * Base for seismic views that show an RMO product: it redraws when the product's source, output or
 * visibility state changes or when the second value changes, and it builds the displayed curve for
 * a picked measurement as a ScaledCurve. The view reports data only once both the base view and
 * the product are ready.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.Measurement;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.DoubleFromFloatFunction;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeListener;

public abstract class AbstractRmoProductView extends AbstractSeismicView {
    protected final RMOProduct product;

    public AbstractRmoProductView(com.valrinix.experimental.viewer.model.AutoScaleModel model, ValueWrapper second, RMOProduct product) {
        // The third argument is the second value reduced with a sample aggregator from
        // VolumeProduct, and the model's first and second states are passed as the change sources
        // the base view follows.
        super(model, second, second.reduceWith(VolumeProduct.newSampleAggregator()), new ChangeSource[]{
        model.firstState().changeSource, model.secondState().changeSource});
        this.product = product;
        product.sourceState.addChangeListener(changeListener);
        product.outputState.addChangeListener(changeListener);
        product.visibleState.addChangeListener(changeListener);
        // The secondChannel field is registered directly as a listener, so it must implement
        // ChangeListener or this cast fails during construction.
        second.addChangeListener((ChangeListener) secondChannel);
    }

    @Override
    protected boolean hasData() {
        return super.hasData() && product.isReady();
    }

    protected CurveProvider getVolumeBounds() {
        // With no first source value the empty provider is returned; otherwise the value must be a
        // Volume4DProduct or the cast fails.
        return firstSource.getValue() == null ? CurveProvider.EMPTY : ((Volume4DProduct) firstSource.getValue()).getSeismicInfo();
    }

    /** createSeismicLayer: the curve of a pick, as the sample renderer turns the picked measurement into its trace. */
    protected DoubleFromFloatFunction toEvaluable(Measurement pick) {
        return createSeismicLayer(pick);
    }

    protected DoubleFromFloatFunction createSeismicLayer(Measurement cropInfo) {
        if (cropInfo == null)
            return null;
        // A null measurement yields null instead of a curve; otherwise the model must be an
        // AutoScaleModel whose mode is a SeismicKind.
        return new ScaledCurve(this, (SeismicKind) ((com.valrinix.experimental.viewer.model.AutoScaleModel) model).getMode(), getSeismicData(), cropInfo);
    }
}
