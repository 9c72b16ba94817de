/*
 * On any change event, makes a product visible again if it is neither visible nor selected; a
 * selected product keeps its visibility as it is.
 */
package com.valrinix.experimental.viewer.model.volume;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VolumeProductChangeListener implements ChangeListener {

    final VolumeProduct product;

    VolumeProductChangeListener(VolumeProduct volumeProduct) {
        this.product = volumeProduct;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (!product.isVisible() && !product.isSelected()) {
            product.setVisible(true);
        }
    }
}
