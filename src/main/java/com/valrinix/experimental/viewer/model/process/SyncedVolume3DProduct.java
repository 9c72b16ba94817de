/*
 * A Volume3DProduct tied to a BodyDetectionProcess. Its value holder is bound to the process's
 * value holder, and it is pinned. A ProcessChangeListener runs once at once and is then registered
 * for the process's changes.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;

import javax.swing.event.ChangeListener;

public class SyncedVolume3DProduct extends Volume3DProduct{

    public SyncedVolume3DProduct(final VolumeModel param0, final BodyDetectionProcess param1){
        super(param0, param1.rangeLimit);
        this.dataListener2 = this.valueHolder.bindListener(param1.valueHolder);
        this.pinned.setValueNotify(Boolean.TRUE);
        this.stateListener = new ProcessChangeListener(this, param1);
        // Called by hand first so the current process state applies before any change event
        // arrives.
        this.stateListener.stateChanged(null);
        param1.changes().addChangeListener(this.stateListener);
        this.activeLayer.setValueNotify(ViewerCurveRegistry.findView(param1.progress));
    }

    private final ChangeListener stateListener;

    private final ChangeListener dataListener2;
}
