package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Updates a volume product's state when its button is activated. */
class VolumeProductAction implements ActionListener {
    final VolumeProduct product;                     // product whose state is updated
    final VolumeProductEditor owner;

    /** Configures the action to update the given product. */
    VolumeProductAction(VolumeProductEditor owner, VolumeProduct product ) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The product's state is applied with its own data listener, so listener updates follow
        // the change.
        product.state.submitTask(product.dataListener);
    }
}
