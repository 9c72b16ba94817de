package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;

import org.jfree.data.DomainInfo;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.xy.AbstractXYDataset;

/**
 * Represents a model with sets of (x, y) log coordinates.
 *
 */
public class CurveXYDataset extends AbstractXYDataset implements DomainInfo
{
    protected Curve curve;
    private CurveModelListener listener;
    private static String seriesFormat = decode(decodeChars(""));
    
    public CurveXYDataset(Curve curve)
    {
        super();
        this.setCurve(curve);
    }
    
    public CurveXYDataset(CurveModel curveModel)
    {
        super();
        setCurve(curveModel.getCurve());
        listener = new CurveChangeForwarder(this);
        curveModel.addModelListener(listener);
    }
    
    synchronized public void setCurve(Curve curve)
    {
        this.curve = curve;
        fireDatasetChanged();
    }
    
    @Override
    public int getSeriesCount()
    {
        return 1;
    }

    public String seriesName(int series)
    {
        return String.format(seriesFormat, series);
    }

    @Override
    public int getItemCount(int series)
    {
        return curve.getSize();
    }

    @Override
    public Number getX(int series, int item)
    {
        if (item >= 0 && item <= curve.getSize() - 1)
        {
            return curve.getDepth(item);
        }
        return null;
    }

    @Override
    public Number getY(int series, int item)
    {
        if (item >= 0 && item <= curve.getSize() - 1)
        {
            double value = curve.getValue(item);
            if (Double.isNaN(value))
                return null;
            else
                return value;
        }
        return null;
    }
    
    public void onChange(CurveModel source, ItemChangeEvent kind)
    {
        setCurve(source.getCurve());
        notifyListeners(new DatasetChangeEvent(this, this));
    }
    
    public Range getDomainBounds(boolean includeInterval)
    {
        return new Range(getDomainLowerBound(includeInterval), getDomainUpperBound(includeInterval));
    }

    public double getDomainLowerBound(boolean arg0)
    {
        return getX(0, 0).doubleValue();
    }

    public double getDomainUpperBound(boolean arg0)
    {
        return getX(0, getItemCount(0) - 1).doubleValue();
    }
    
    public int pointCount()
    {
        return curve.getSize();
    }
    
    @Override
    public Comparable getSeriesKey(int series)
    {
        return seriesName(series);
    }
    
    private static char[] decodeChars(String x) { char[] data = x.toCharArray(); if (data.length== 1) data[0] ^= '/';; return data; }
    private static String decode(char[] data) { for (int i = 0, left = data.length; i < left; ++i) { data[i] ^= ("\u000f\u001dr\"/".charAt(i%5)); } return new String(data).intern(); }
}
