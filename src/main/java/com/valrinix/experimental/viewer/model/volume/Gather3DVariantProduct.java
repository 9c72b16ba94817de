/*
 * Models the second 4-D gather layout that loadProduct recognises. It is drawn through a
 * Volume4DTraceModel and is mapped and reduced by Volume4DMapFunctionB and
 * Volume4DStatsMapFunction. Like Gather3DProduct, it reports Gather3D as its type and sorts its
 * data by unit identity, taking milliseconds as type A and metres as type B.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.ValueWrapper;

import fj.F;

public class Gather3DVariantProduct extends AbstractVolumeProduct {
    private final Volume4DTraceModel state;

    public Gather3DVariantProduct(VolumeModel productContext, ValueWrapper source, ValueWrapper primaryData, ValueWrapper secondaryData, ValueWrapper tertiaryData) {
        super(productContext, source, primaryData, secondaryData, tertiaryData);
        this.state = new Volume4DTraceModel(this);
        this.setVisible(false);
        this.setSelected(true);
        // Every new instance starts with the same shared defaultModel as its active layer. That
        // static field is set when the class initialises, before any constructor runs.
        this.activeLayer.setValue(defaultModel);
    }

    @Override
    public VolumeType getType() {
        return VolumeType.Gather3D;
    }

    @Override
    public AbstractVolumeRenderer getState() {
        return this.state;
    }

    @Override
    public CurveProvider getSeismicInfo() {
        Volume4D volume = (Volume4D) this.getCurrentValue();
        return volume.getCurve();
    }

    @Override
    public SeismicUnit getVolumeType() {
        // Has no null check, so with no current volume this throws NullPointerException, unlike
        // the Gather3DProduct version.
        return (SeismicUnit) ((Volume4D) this.getCurrentValue()).getUnit();
    }

    protected boolean isSecondKind(Volume4D volume) {
        return volume.getUnit() == DistanceUnit.METRE;
    }

    protected boolean isFirstKind(Volume4D volume) {
        return volume.getUnit() == MillisecondUnit.MILLISECOND;
    }

    @Override
    protected F createMapper() {
        return new Volume4DMapFunctionB(this);
    }

    @Override
    protected F createReducer() {
        return new Volume4DStatsMapFunction(this);
    }

    @Override
    protected boolean matchesTypeB(Object data) {
        return this.isSecondKind((Volume4D) data);
    }

    @Override
    protected boolean matchesTypeA(Object data) {
        return this.isFirstKind((Volume4D) data);
    }

    private static final ViewerModel3 defaultModel = new Volume2DAngleModel(NamedRegistryItem.DEFAULT);
}
