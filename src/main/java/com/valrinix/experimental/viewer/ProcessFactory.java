/*
 * Maps a BodyDetectionProcess to a ProcessedDataView built for the fixed volume model, with the
 * view's owner taken from the presenter. map casts its untyped argument so the factory can be used
 * through Mapper2.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.process.BodyDetectionProcess;
import com.valrinix.util.Observable2;

class ProcessFactory implements Mapper2 {

    final VolumeModel model;
    final SeismicViewerPresenter owner;

    ProcessFactory(SeismicViewerPresenter owner, VolumeModel model) {
        this.owner = owner;
        this.model = model;
    }

    public AbstractGLViewer create(BodyDetectionProcess process) {
        // An empty Observable2 array is passed, so the view receives no extra observables.
        return new ProcessedDataView(SeismicViewerPresenter.getOwner(owner), process, model, new Observable2[0]);
    }

    @Override
    public AbstractGLViewer map(Object process) {
        return create((BodyDetectionProcess) process);
    }

}
