/*
 * Keeps a volume view product's active state the inverse of its hidden flag: each change sets it
 * active exactly when hiddenFlag holds false. A null flag value fails when it is unboxed.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleStateListener implements ChangeListener {
    final VolumeViewProduct owner;

    ToggleStateListener(VolumeViewProduct owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        this.owner.setActive(!(Boolean) VolumeViewProduct.stateOf(this.owner).hiddenFlag.getValue());
    }
}
