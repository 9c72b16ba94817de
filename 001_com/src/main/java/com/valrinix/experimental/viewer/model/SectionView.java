package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;

import java.util.Collection;
import java.util.Collections;

/** The section view: the seismic kind held by dataGroup across, the vertical axis down (a SeismicWellModel turned on its side). */
public class SectionView extends AbstractViewModel {

    public final com.valrinix.util.ValueWrapper dataGroup;

    public SectionView(SeismicViewerModel viewerModel, com.valrinix.util.ValueWrapper dataGroup) {
        super(viewerModel);
        this.dataGroup = dataGroup;

        refresh(getXScale().changes);
        refresh(getYScale().changes);
    }

    public InlineOption getInlineOption() {
        return (InlineOption) getYRange().getSelected();
    }

    public SeismicKind getSeismicValue() {
        return (SeismicKind) dataGroup.getValue();
    }

    @Override
    public Collection valuesAt(double x, double y) {
        return Collections.singleton(ValueSource.create(getSeismicValue(), x));
    }

    @Override
    protected float coordinateAt(double x, double y) {
        return (float) y;
    }

    @Override
    public double getX2(SeismicSource value) {
        GeoValue geoValue = value.lookupAt(getSeismicValue());

        return geoValue == null ? Double.NaN : geoValue.getScale();
    }

    @Override
    public double getY2(SeismicSource value) {
        return getYCoordinate(value);
    }

    @Override
    public CurveProvider getValueProvider() {
        return getSeismicValue();
    }

    @Override
    public CurveProvider getAxisProvider() {
        return getInlineOption();
    }
}
