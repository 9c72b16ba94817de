/*
 * View model that plots a seismic kind against an inline axis. The x range's source supplies the
 * primary domain, and the wrapped seismic kind supplies the secondary domain. Item lookup and y
 * positions are both read through that kind.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;

import java.util.Collection;
import java.util.Collections;

public class SeismicWellModel extends AbstractViewModel {

    public final com.valrinix.util.ValueWrapper source;

    public SeismicWellModel(SeismicViewerModel viewerModel, com.valrinix.util.ValueWrapper source) {
        super(viewerModel);
        this.source = source;

        // Calls refresh with the y scale's change source first, then the x scale's, once the
        // source is set.
        refresh(getYScale().changes);
        refresh(getXScale().changes);
    }

    public InlineOption getInlineOption() {
        return (InlineOption) getXRange().getSource();
    }

    public SeismicKind getSeismicValue() {
        return (SeismicKind) source.getValue();
    }

    @Override
    public Collection getAllItems(double x, double y) {
        // The x coordinate is ignored; the single item is the selected seismic kind at depth y.
        return Collections.singleton(ValueSource.create(getSeismicValue(), y));
    }

    @Override
    protected float getDefaultX(double x, double y) {
        return (float) x;
    }

    @Override
    public double getX2(SeismicSource value) {
        return getXCoordinate(value);
    }

    @Override
    public double getY2(SeismicSource value) {
        // A source with no value for the current kind gets NaN rather than a fallback position.
        GeoValue geoValue = value.lookupAt(getSeismicValue());

        return geoValue == null ? Double.NaN : geoValue.getScale();
    }

    @Override
    public CurveProvider getSecondaryDomain() {
        return getSeismicValue();
    }

    @Override
    public CurveProvider getPrimaryDomain() {
        return getInlineOption();
    }
}
