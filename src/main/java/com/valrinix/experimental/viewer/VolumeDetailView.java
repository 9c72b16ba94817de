package com.valrinix.experimental.viewer;

import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.sample.SampleView;

/** A detail view of one volume (NonEmptyCondition's owner): its volume is that of the VolumeView it shows. */
class VolumeDetailView {
    final VolumeView view;

    VolumeDetailView(VolumeView view) {
        this.view = view;
    }

    static SampleView getVolume(VolumeDetailView detail) {
        // Looked up through the view on each call rather than stored.
        return VolumeView.getVolume(detail.view);
    }
}
