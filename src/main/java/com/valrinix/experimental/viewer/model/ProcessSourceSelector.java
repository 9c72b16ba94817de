/*
 * Maps a wrapped value holding a BodyDetectionProcess to that process's bodyVolume wrapper, so
 * mapped wrappers follow the body volume of the current process. A value of any other type throws
 * ClassCastException on the cast.
 */
package com.valrinix.experimental.viewer.model;

class ProcessSourceSelector extends com.valrinix.util.WrapperMapping {

    final SeismicViewerModel owner;

    ProcessSourceSelector(SeismicViewerModel owner) {
        this.owner = owner;
    }

    protected com.valrinix.util.ValueWrapper getSource(com.valrinix.experimental.viewer.model.process.BodyDetectionProcess process) {
        return process.bodyVolume;
    }

    @Override
    protected com.valrinix.util.ValueWrapper wrap(Object arg) {
        return getSource((com.valrinix.experimental.viewer.model.process.BodyDetectionProcess)arg);
    }
}
