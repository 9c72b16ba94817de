/*
 * Shared RangeProvider whose domain is a NoneValue scale and whose codomain is a LinearScale, both
 * created once per instance.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.interpolation.CurveProvider;

public class VizFactory
        implements RangeProvider {
    /**
     * The instance must be declared before xAxis and yAxis: static fields initialise in textual
     * order, and those two read its scales, which exist once its constructor has run.
     */
    public static final VizFactory instance = new VizFactory();
    public static final NoneValue xAxis = instance.xAxisScale;
    public static final LinearScale yAxis = instance.yAxisScale;
    public final NoneValue xAxisScale = new NoneValue();
    public final LinearScale yAxisScale = new LinearScale();

    protected VizFactory() {
    }

    public NoneValue getXAxisScale() {
        return xAxisScale;
    }

    public LinearScale getYAxisScale() {
        return yAxisScale;
    }

    @Override
    public CurveProvider getCodomain() {
        return getYAxisScale();
    }

    @Override
    public CurveProvider getDomain() {
        return getXAxisScale();
    }
}
