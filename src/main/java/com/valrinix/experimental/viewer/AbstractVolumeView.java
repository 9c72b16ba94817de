package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * View rendering a {@link VolumeProduct}.
 */
public abstract class AbstractVolumeView extends AbstractProductView implements OverlayRenderer2 {
    
    protected final ActionBase productBinding = volumeListener.constantWith(new RatioFunction(this));
    protected final ViewerModel viewModel;
    /** viewModel, as the trace renderer's sample mapper names it. */
    protected final ViewerModel renderConfig;
    /** The trace renderer's names: viewModel (displayModel), the view model (coordinates), the tile count (traceStride, every
     * how many traces one is drawn), the trace step (traceWidth) and the view's samples (cacheFactory) its own samples are made from. */
    protected final ViewerModel displayModel;
    protected final ViewModelBase coordinates;
    protected final ActionBase traceStride, traceWidth, cacheFactory;
    protected final ActionBase sampleBinding;
    protected final ActionBase valueBinding;
    protected final ValueWrapper scaleProperty;

    private ActionBase scaledBinding;

    public AbstractVolumeView(VolumeProduct product, AbstractVolumeRenderer renderer, ViewModelBase model) {
        super(product, renderer, model);
        viewModel = renderConfig = product.state;
        sampleBinding = com.valrinix.util.ActionBase.zip2Uncurried( productBinding, 
                ((AxisRangeModel) model.primaryAxis()).extent, new ScaleFunction(this));
        valueBinding = ActionBase.zip2Uncurried(sampleBinding, viewModel.overlayModel.overlayProperty, new TileCountFunction(this));
        scaledBinding = ActionBase.zip2Uncurried(sampleBinding, viewModel.overlayModel.overlayProperty, new InverseScaleFunction(this));
        scaleProperty = Thunk.replaceWith(scaledBinding, 1.0);
        displayModel = viewModel;
        coordinates = model;
        traceStride = valueBinding;
        traceWidth = productBinding;
        cacheFactory = volumeListener;
        attachSources(new ValueSource[]{volumeListener});
    }
    
    @Override
    public void paint(Graphics2D graphics, Rectangle rectangle) {
        SampleView view = (SampleView) volumeListener.getValue();
        if (view != null) {
            paintSample(graphics, rectangle, view);
        }
    }

    /** Repaints when one of the sources changes (attachSources). */
    protected void repaintOn(Observable2[] sources) {
        attachSources(sources);
    }

    protected abstract void paintSample(Graphics2D graphics, Rectangle rectangle, SampleView view);
}
