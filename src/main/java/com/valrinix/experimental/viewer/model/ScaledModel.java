package com.valrinix.experimental.viewer.model;

public class ScaledModel extends ModelHolder {
    public final float scale;
    /** The volume model held (model), as the sections compare it. */
    public final VolumeModel dataModel;

    public ScaledModel(VolumeModel paramVolumeModel, float paramFloat) {
        super(paramVolumeModel);
        this.scale = paramFloat;
        this.dataModel = paramVolumeModel;
    }
}
