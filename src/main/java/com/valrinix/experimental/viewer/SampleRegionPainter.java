package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

/**
 * Paints the overlay slice of a volume product over a map view: the slice the product's renderer gives for
 * the view, read through the mapping a subclass gives from view data coordinates to the slice's.
 */
public abstract class SampleRegionPainter extends SurfaceRasterRenderer implements RasterPainter {

    protected final AbstractVolumeProduct product;

    /** The slice of the product to show; recomputed when the product's data or the view change. */
    protected final ActionBase sampleTask;

    protected SampleRegionPainter(ViewModelBase model, AbstractVolumeProduct product, AbstractVolumeRenderer renderer) {
        super(model);
        this.product = product;
        // The slice is recomputed when the product's derived data or either volume holder changes.
        sampleTask = new SampleLoadTask(this, new ChangeSource[]{product.derived, product.primaryVolumeHolder, product.secondaryVolumeHolder}, renderer, model);
        // Listening on the model as well makes view changes recompute the slice.
        model.addListener(sampleTask);
        // A repaint follows a new slice or an opacity change; an opacity change alone does not
        // reload the slice.
        attachSources(new Observable2[]{sampleTask, product.opacityHolder});
    }

    /** The mapping from the view's data coordinates to the slice's. */
    protected abstract Mapping createSampler();

    @Override
    public void paintRaster(WritableRaster raster, Rectangle region) {
        DataVolume slice = (DataVolume) sampleTask.getValue();
        // With no slice yet, or none for this view, the raster is left untouched.
        if (slice == null) return;
        // The slice is interpolated linearly and then read through the subclass's mapping, which
        // is created anew on every paint.
        renderRaster(raster, region, createSampler().transformResult(FunctionKind.LINEAR.create(slice)), product.getColourMap());
    }
}
