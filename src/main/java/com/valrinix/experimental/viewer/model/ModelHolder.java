/*
 * Base for model items tied to one volume model, fixed at construction.
 */
package com.valrinix.experimental.viewer.model;

public abstract class ModelHolder<M extends VolumeModel> extends ModelBase {
    public final M model;

    public ModelHolder(M volumeModel) {
        this.model = volumeModel;
    }
}
