package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;

/**
 * The section along the survey's second (y) axis: that axis across, the seismic kind held by dataGroup down
 * (the counterpart of SeismicWellModel, which runs along the x axis).
 */
public class SectionView extends AbstractViewModel {

    public final com.valrinix.util.ValueWrapper dataGroup;

    public SectionView(SeismicViewerModel viewerModel, com.valrinix.util.ValueWrapper dataGroup) {
        super(viewerModel);
        this.dataGroup = dataGroup;
    }

    public SeismicKind getSeismicValue() {
        // Cast on every read: dataGroup must hold a SeismicKind or null.
        return (SeismicKind) dataGroup.getValue();
    }

    @Override
    public double getX2(SeismicSource value) {
        // The view's horizontal position is the source's y coordinate.
        return getYCoordinate(value);
    }

    @Override
    public double getY2(SeismicSource value) {
        GeoValue geoValue = value.lookupAt(getSeismicValue());
        // A source with no value for the current kind gives NaN instead of throwing.
        return geoValue == null ? Double.NaN : geoValue.getScale();
    }

    @Override
    public CurveProvider getPrimaryDomain() {
        return yRange.getSource();
    }

    @Override
    public CurveProvider getSecondaryDomain() {
        // The vertical domain follows dataGroup, so choosing another kind changes it.
        return getSeismicValue();
    }
}
