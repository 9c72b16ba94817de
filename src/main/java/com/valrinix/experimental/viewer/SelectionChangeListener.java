/*
 * Change listener that rebuilds a VolumeLayer's layer whenever the observed product changes. A
 * null product clears the layer; otherwise a new layer is created from the product and the pair
 * holder, stored in the owner, and the owner's data set is attached to its canvas.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionChangeListener implements ChangeListener {
    final ValueWrapper productHolder;
    final ValueWrapper pairHolder;
    final VolumeLayer owner;

    SelectionChangeListener(VolumeLayer owner, ValueWrapper productHolder, ValueWrapper pairHolder) {
        this.owner = owner;
        this.productHolder = productHolder;
        this.pairHolder = pairHolder;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (this.productHolder.getValue() == null) {
            VolumeLayer.assignLayer(this.owner, null);
            // When skipFlag is set, the method continues past the null case and calls
            // createVolumeLayer with a null product.
            if (!ViewerFlags.skipFlag) {
                return;
            }
        }

        VolumeLayer.assignLayer(this.owner, this.owner.createVolumeLayer((VolumeProduct) this.productHolder.getValue(), this.pairHolder));
        // This runs after assignLayer, so the data set is read once the new layer is in place.
        VolumeLayer.getCanvasOf(this.owner).attach(VolumeLayer.getDataSetOf(this.owner));
    }
}
