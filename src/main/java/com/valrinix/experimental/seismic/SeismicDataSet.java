package com.valrinix.experimental.seismic;

import com.valrinix.experimental.NullNode;

import java.util.Map;

/**
 * <p/>
 * SeismicDataSet holds a primary and a secondary MultiLineFunction
 * built from a set of lines.
 */
public class SeismicDataSet extends VelocityPair
{
    public SeismicDataSet(MultiLineFunction primary, MultiLineFunction secondary)
    {
        super(primary, secondary);
    }

    public static SeismicDataSet create(Map lines, SeismicQuantity quantity)
    {
        if (lines.isEmpty()) return null;
        if (!(((Volume2DLine)lines.values().iterator().next()).getProperty() instanceof NullNode)) return null;
        MultiLineFunction p = MultiLineFunction.create(lines.values(), quantity);
        MultiLineFunction s = p.simplify();
        return new SeismicDataSet(p, s);
    }

    /**
     * get the primary transform of this data set
     *
     * @return SeismicTransform
     */
    @Override
    public SeismicTransform getFirst()
    {
        return getPrimary();
    }

    /**
     * get the secondary transform of this data set
     *
     * @return SeismicTransform
     */
    @Override
    public SeismicTransform getSecond()
    {
        return getSecondary();
    }

    /**
     * get the primary transform as MultiLineFunction
     *
     * @return MultiLineFunction
     */
    public MultiLineFunction getPrimary()
    {
        return (MultiLineFunction)super.getFirst();
    }

    /**
     * get the secondary transform as MultiLineFunction
     *
     * @return MultiLineFunction
     */
    public MultiLineFunction getSecondary()
    {
        return (MultiLineFunction)super.getSecond();
    }
}
