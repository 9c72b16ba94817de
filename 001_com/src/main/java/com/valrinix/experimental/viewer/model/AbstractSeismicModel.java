package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ValueWrapper;

public abstract class AbstractSeismicModel extends AbstractViewModel
{
    protected AbstractSeismicModel(SeismicViewerModel model)
    {
        super(model);
        setDisplayMode(model.displayMode);
    }

    /** The session's display mode the model follows (a ValueWrapper holding a SeismicUnit). */
    private ValueWrapper displayMode;

    protected void setDisplayMode(ValueWrapper mode)
    {
        displayMode = mode;
        addSource(mode);
    }

    public SeismicUnit getDisplayMode()
    {
        return (SeismicUnit) displayMode.getValue();
    }

    /** The model's vertical axis (its y range), the one the models drawn beside it share. */
    public AxisRangeModel getAxis()
    {
        return getYRange();
    }

    public SeismicUnit getSeismicData()
    {
        return getDisplayMode();
    }

    @Override
    public GeoValue getValueAt(double x, double y)
    {
        return getValueForDepth(y);
    }

    @Override
    public double getY2(SeismicSource source)
    {
        if (!source.isEmpty()) return Double.NaN;
        GeoValue v = source.getOrigin();
        return v.getSource() == getDisplayMode() ? v.getScale() : Double.NaN;
    }

    @Override
    public CurveProvider getSecondaryDomain()
    {
        return getSeismicData();
    }
}
