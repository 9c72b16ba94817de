package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SortedPoint;
import com.valrinix.experimental.interpolation.ArraySampler;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.util.ValidationException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A RandomizeAction defined by sample views along a set of seismic lines; evaluation uses the nearest line.
 */
public class MultiLineFunction extends RandomizeAction
{
    // Sample views keyed by seismic line
    private final Map lineFunctions;
    private final ArraySampler interpolator;
    private MultiLineFunction simplified;

    // Message prefix for an unsupported quantity
    private static String errorPrefix = decodeString(toCharBuffer(""));

    /**
     * Builds a function from a collection of lines, converting them as necessary according to the
     * quantity they represent.
     */
    public static MultiLineFunction create(Collection grids, SeismicQuantity exponent)
    {
        MultiLineFunction lineFunction = null;
        switch (exponent)
        {
            case zt:
                lineFunction = createFromTime(grids);
                break;
            case vintt:
                Collection timeGrids = VelocityConversion.convertCollection(grids, SeismicQuantity.vintt, SeismicQuantity.zt);
                lineFunction = createFromTime(timeGrids);
                break;
            case vrmst:
                timeGrids = VelocityConversion.convertCollection(grids, SeismicQuantity.vrmst, SeismicQuantity.zt);
                lineFunction = createFromTime(timeGrids);
                break;
            case vavgt:
                timeGrids = VelocityConversion.convertCollection(grids, SeismicQuantity.vavgt, SeismicQuantity.zt);
                lineFunction = createFromTime(timeGrids);
                break;
            case vintz:
                Collection depthGrids = VelocityConversion.convertAll(grids);
                lineFunction = createFromDepth(depthGrids).simplify();
                break;
            case tz:
                lineFunction = createFromDepth(grids).simplify();
                break;
            case vavgtz:
                depthGrids = VelocityConversion.convertCollection(grids, SeismicQuantity.vavgtz, SeismicQuantity.tz);
                lineFunction = createFromDepth(depthGrids).simplify();
                break;
            default:
                throw new ValidationException(errorPrefix + exponent);
        }
        return lineFunction;
    }

    /**
     * Builds the reverse of the function built by {@link #create(Collection, SeismicQuantity)}.
     */
    public static MultiLineFunction create(List volumeMap, SeismicQuantity exponent)
    {
        return create((Collection)volumeMap, exponent).simplify();
    }

    /**
     * Creates a function from milliseconds to metres from the given lines.
     */
    public static MultiLineFunction createFromTime(Collection traces)
    {
        Map lineMap = buildLineMap(traces);
        return new MultiLineFunction(lineMap, MillisecondUnit.MILLISECOND, DistanceUnit.METRE, null);
    }


    /**
     * Creates a function from metres to milliseconds from the given lines.
     */
    public static MultiLineFunction createFromDepth(Collection traces)
    {
        Map seismicLineMap = buildLineMap(traces);
        return new MultiLineFunction(seismicLineMap, DistanceUnit.METRE, MillisecondUnit.MILLISECOND, null);
    }


    private static Map buildLineMap(Collection traces)
    {
        int flag = RandomizeAction.flag;
        
        Map lineMap = new HashMap();
        Iterator iterator = traces.iterator();
        while (iterator.hasNext())

        {
            Volume2DLine line = (Volume2DLine) iterator.next();
            lineMap.put(line.getSeismicLine(), line.getRowView());
            if (flag != 0)
                break;
        }
        return lineMap;
    }

    private MultiLineFunction(Map functionMap, CurveProvider domain, CurveProvider range, MultiLineFunction concrete)
    {
        super(domain, range);
        this.lineFunctions = functionMap;
        this.simplified = concrete;
        this.interpolator = WeightedMeans.createPair(domain, range);
    }


    /**
     * {@inheritDoc} 
     */
    @Override
    public Evaluable evaluate(final float xinline, final float xpos)
    {
        return evaluate((double) xinline, (double) xpos);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Evaluable evaluate(double xinline, double xpos)
    {
        // Find the closest line
        Set lineSet = lineFunctions.keySet();
        if (lineSet.isEmpty())
            return null;
        final SortedPoint nearestPoint = ((SeismicLine) lineSet.iterator().next()).getSurvey().nearestPoint(xinline, xpos, 100.0, lineSet);
        if (nearestPoint == null)
            return null;

        return functionAt(nearestPoint.origin, (float)nearestPoint.position);
    }


    /**
     * Returns the function along the given line at the given position.
     */
    public Evaluable functionAt(final SeismicLine line, float xpos)
    {
        SampleView traceMap = (SampleView) lineFunctions.get(line);
        traceMap = traceMap.map(new SeismicTraceMapper(this));
        return (Evaluable) defaultStyle.applyTo(traceMap, interpolator).evaluate(xpos);
    }


    /**
     * Returns the reversed function, building and caching it on first use.
     */
    public synchronized MultiLineFunction simplify()
    {
        int flag = RandomizeAction.flag;
        
        if (simplified == null)
        {
            Map concreteMap = new HashMap();
            Iterator it = lineFunctions.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                SampleView map = (SampleView) entry.getValue();
                map = map.map(new TraceScaler(this));
                concreteMap.put(entry.getKey(), IndexedSeries.create(map));
                if (flag != 0)
                    break;
            }
            simplified = new MultiLineFunction(concreteMap, this.outputRange, this.inputDomain, this);
        }
        return simplified;
    }


    /**
     * Evaluates the function along the given line at the given value; NaN gives NaN.
     */
    public float evaluateAt(SeismicLine intMap, float xinline, float z)
    {
        return Float.isNaN(z) ? Float.NaN : evaluateAt(this.functionAt(intMap, xinline), z);
    }


    /**
     * Evaluates the function along the given line at the given value; NaN gives NaN.
     */
    public double evaluateAt(SeismicLine intMap, float xinline, double z)
    {
        return Double.isNaN(z) ? Double.NaN : evaluateAt(this.functionAt(intMap, xinline), z);
    }


    /**
     * Applies the function along the given line to a trace; null gives null.
     */
    public Grid2D evaluateAt(SeismicLine intMap, float xinline, Grid2D ampTrace)
    {
        return ampTrace == null ? null : applyFunction(functionAt(intMap, xinline), ampTrace);
    }


    /**
     * Applies the function along the given line to a gather; null gives null.
     */
    public SampleView evaluateAt(SeismicLine seismicLine, float zvelocity, SampleView ampGather)
    {
        return ampGather == null ? null : applyFunctionToGather(functionAt(seismicLine, zvelocity), ampGather);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public RandomizeAction reverse()
    {
        return simplify();
    }

    // Prepares an encoded string constant for decoding
    private static char[] toCharBuffer(String arg)
    {
        char[] chars = arg.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x28;
        return chars;
    }

    // Decodes an encoded string constant
    private static String decodeString(char[] chars)
    {
        int len = chars.length;
        int i = 0;
        int c = len;
        while (c > i)
        {
            chars[i] ^= ((i % 5) == 0 ? 77 :
                               ((i % 5) == 1 ? 70 :
                               ((i % 5) == 2 ? 70 : 
                               ((i % 5) == 3 ? 124 : 40))));
            i++;
        }
        return new String(chars).intern();
    }


}
