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

    /** The crossline range: an inline section runs along it. */
    protected AxisRangeModel getAxisModel()
    {
        return yRange;
    }

    /** The inline range: a crossline section runs along it. */
    protected AxisRangeModel getViewRange()
    {
        return xRange;
    }

    /** The inline axis the view runs along (a crossline section's primary domain). */
    protected ValueWrapper getDatasetOption()
    {
        return xRange.source;
    }

    /** The inline an inline section stands at. */
    protected float getXValue()
    {
        return getXScaleFactor();
    }

    /** The crossline a crossline section stands at. */
    protected float getLinePosition()
    {
        return getYScaleFactor();
    }

    public VolumeModel getVolume()
    {
        return getProduct();
    }

    /** getVolume, getInline and getCrossline, as the 3-D polygon editor reads a picked section. */
    public VolumeModel getVolumeModel() { return getVolume(); }
    public float getInlineValue() { return getInline(); }
    public float getCrosslineValue() { return getCrossline(); }

    /** The inline and crossline positions and their slice settings, as the images placed on a section read them. */
    public float getInline()
    {
        return getXValue();
    }

    public float getCrossline()
    {
        return getLinePosition();
    }

    public SliceSettings getInlineLocation()
    {
        return getXScale();
    }

    public SliceSettings getCrosslineLocation()
    {
        return getYScale();
    }

    /** The volume model the section shows. */
    public VolumeModel getScale()
    {
        return getProduct();
    }

    public VolumeModel getDataModel()
    {
        return getProduct();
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
