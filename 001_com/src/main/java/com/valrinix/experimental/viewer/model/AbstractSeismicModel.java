package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicUnit;

public abstract class AbstractSeismicModel extends AbstractViewModel
{
    protected AbstractSeismicModel(SeismicViewerModel model)
    {
        super(model);
        setDisplayMode(model.displayMode);
    }

    public SeismicUnit getSeismicData()
    {
        return getDisplayMode();
    }

    @Override
    public GeoValue getValueAt(double x, double y)
    {
        return sampleAt(y);
    }

    @Override
    public double getY2(SeismicSource source)
    {
        if (!source.isEmpty()) return Double.NaN;
        GeoValue v = source.getOrigin();
        return v.getSource() == getDisplayMode() ? v.getScale() : Double.NaN;
    }

    @Override
    public CurveProvider getProvider()
    {
        return getSeismicData();
    }
}
