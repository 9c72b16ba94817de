/*
 * A container of volume renderers for the controller's volume list. layersProperty is created from
 * the data source's layers with a ProductLoader given a constant true, and is registered as an
 * invalidation source. snapshotChildren copies its current collection, and createChild turns each
 * VolumeProduct into a VolumeSampleLoader when the renderer is a BoundingBoxOverlay, otherwise
 * into a SampleViewer.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.DependencySource;
import com.valrinix.util.ValueWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VolumeLayerContainer extends GlLayerContainer {
    private final ValueWrapper layersProperty;

    public VolumeLayerContainer(AbstractModelController modelController) {
        super(modelController, modelController.getDataSource().getVolumeModels().getVolumeList());

        layersProperty = dataSource.create(dataSource.layers, true, new ProductLoader(this, ConstantProperty.of(Boolean.valueOf(true))));

        // Register invalidation sources.
        attachSources(new DependencySource[] {layersProperty});
    }

    protected VolumeRenderer createProductLayer(VolumeProduct volumeUnit) {
        return renderer instanceof BoundingBoxOverlay ? new VolumeSampleLoader((BoundingBoxOverlay)renderer, volumeUnit) : new SampleViewer(renderer, volumeUnit);
    }

    @Override
    protected List snapshotChildren() {
        // Copying into a new list means later changes to the property's collection do not alter
        // this snapshot.
        return new ArrayList((Collection)layersProperty.getValue());
    }

    @Override
    protected VolumeRenderer createChild(Object item) {
        return createProductLayer((VolumeProduct)item);
    }
}
