package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SeismicSource;
import com.valrinix.experimental.sample.RangeAccumulator;
import com.valrinix.experimental.sample.Series;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Collection of lines which source data from multiple seismic lines.
 * <p/>
 * Lines are indexed by the layer names of the geometry model
 * the store was created with.
 */
public class SeismicLineStore implements SeismicDataSource
{
    public static final SeismicQuantity2 QUANTITY = new SeismicQuantity2();
    public static final SeismicDataType DATA_TYPE = new SeismicDataType();
    public static final RangeProvider RANGE = new ConvertedPair(QUANTITY, DATA_TYPE);

    protected GeoModel2 model;
    protected double baseValue;

    private final List lineNames;
    private final List lines;

    protected Series step;
    private CurveProvider curve;

    private RangeAccumulator accumulator;
    private LinearAxis origin;

    public final Mapping mapping;

    private Series end;

    /**
     * create a new line store using a geometry model
     * to initialise line names
     *
     * @param m GeoModel2
     */
    public SeismicLineStore(GeoModel2 m)
    {
        lineNames = new ArrayList();
        lines = new ArrayList();
        mapping = new LineInterpolatedGrid(this, RANGE, ModelHolder.INSTANCE);
        model = m;
        boolean break_now = Volume3D.enabled;
        for (Iterator it = m.getLayers().iterator(); it.hasNext(); )
        {
            SeismicLine sl = (SeismicLine)it.next();
            lineNames.add(sl.getName());
            lines.add(null);
            if (break_now) break;
        }

    }

    /**
     * set a line which is presumed to be on one of the
     * names initially in the index.
     * <p/>
     * This function fails if:
     * <ul>
     * <li>the name or the line is null</li>
     * <li>the line does not match the geometry used to create the store</li>
     * <li>the line is not one of the index names</li>
     * <li>a line has already been set for the specified name (checked by assertion)</li>
     * </ul>
     *
     * @param name String name of the line
     * @param line Line source data for the named line
     */
    public synchronized void setLine(String name, Volume2DLine line)
    {
        if (name == null || line == null) throw new IllegalArgumentException(messages[4]);

        if (!line.getGeometry().getSurvey().equals(model)) throw new IllegalArgumentException(messages[3]);
        int index = lineNames.indexOf(name);
        if (index < 0) throw new IllegalArgumentException(messages[0]);
        if (lines.get(index) == null)
        {
            Series spec = line.getSliceSpec();

            if (step == null)
            {
                step = spec;
                curve = line.getCurve();
            }
            else if (!step.equals(spec))
            {
                line = reprojectLine(line, step);
            }

            // update range provider
            Series ol = line.getTraceAxis();
            if (accumulator == null) accumulator = new RangeAccumulator(ol.getUnit());
            accumulator.accumulate(ol);
            end = accumulator.getRange();


            // done reprojecting, add to store
            lines.set(index, line);
            origin = new LinearAxis(QUANTITY, 0, lines.size() - 1, 1);
        }
        else
        {
            assert false : messages[1] + name + messages[2];
        }
    }

    /**
     * factory allowing subclasses to establish another line resampling technique
     *
     * @param line to resample
     * @param step Series to resample onto
     * @return wrapped, resampled line
     */
    protected Volume2DLine reprojectLine(Volume2DLine line, Series step)
    {
        return new FilteredVolume2DLine(this, line.geometry, line.getTraceAxis(), step, line.getCurve(), line, step);
    }

    /**
     * get a line from the index
     *
     * @param q String name
     * @return Line source
     */
    public synchronized Volume2DLine getLine(String q)
    {
        int idx = lineIndex(q);
        return getLineAt(idx);
    }

    /**
     * return a line at the given index or null, if none is set for the position
     *
     * @param i int index (outside the range 0..n-1 then null)
     * @return Line source
     */
    protected Volume2DLine getLineAt(int i)
    {
        return ((i < 0 || i >= lines.size()) ? null : (Volume2DLine)lines.get(i));
    }

    /**
     * get the index of a named line, or -1 if not found
     * [index is based on the geometry with which the collection was created]
     *
     * @param name String name of the line
     * @return int line[name]
     */
    @Override
    public synchronized int lineIndex(String name)
    {
        return lineNames.indexOf(name);
    }

    @Override
    public Grid2D getTrace(int pos, int trace)
    {
        Volume2DLine r = getLineAt(pos);
        return r == null ? null : r.getTrace(trace);
    }

    /**
     * Create a gather using the model's lines
     *
     * @param x position of the gather
     * @return gather interpolation
     */
    @Override
    public Volume2 createGather(double x)
    {
        // map line names to lines
        boolean break_now = Volume3D.enabled;
        Map collector = new TreeMap();

        for (int i = 0; i < lines.size(); i++)
        {
            collector.put(lineNames.get(i), lines.get(i));
            if (break_now) break;
        }

        return new LineSetInterpolator(model, collector, x, (SeismicUnit)step.getUnit(), curve);
    }

    /**
     *
     * @return GeoModel2
     */
    @Override
    public GeoModel2 getGeometry()
    {
        return model;
    }

    @Override
    public SeismicSource getLineByName(String name)
    {
        return getLine(name);
    }

    /** The named line (getLineByName), as stores that derive their lines override it. */
    public SeismicSource getSample(String name)
    {
        return getLineByName(name);
    }

    /**
     * access to the line list of a store
     *
     * @param s SeismicLineStore
     * @return List
     */
    static List getLineList(SeismicLineStore s)
    {
        return s.lines;
    }

    /**
     * slice spec shared by the lines of this store
     *
     * @return Series
     */
    @Override
    public Series getStep()
    {
        return step;
    }

    /**
     * axis over the line indices
     *
     * @return Series
     */
    @Override
    public Series getOrigin()
    {
        return origin;
    }

    /**
     * range accumulated over the line geometries, or the axis last set
     *
     * @return Series
     */
    @Override
    public Series getEnd()
    {
        return end;
    }

    /**
     * get gathered state
     *
     * @return boolean always false
     */
    @Override
    public boolean isGathered()
    {
        return false;
    }

    public List getLines()
    {
        return new ArrayList(lines);
    }

    public List getLineNames()
    {
        return lineNames;
    }

    public void setOutputAxis(Series newEnd)
    {
        this.end = newEnd;
    }

    public void realignLines(Series newStep)
    {
        boolean break_now = Volume3D.enabled;
        for (int i = 0; i < lines.size(); i++)
        {
            Volume2DLine line0 = (Volume2DLine)lines.get(i);
            if (line0 != null && !line0.getSpec().equals(newStep))
            {
                Volume2DLine resampledLine = reprojectLine(line0, newStep);
                lines.set(i, resampledLine);
            }
            if (break_now) break;
        }
    }

    @Override
    public String describeLocation(float x, float y)
    {
        return messages[5] + Math.round(x) + "" + Math.round(y);
    }

    private static String[] messages = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    private static char[] decodeChars(String str)
    {
        char[] array = str.toCharArray();
        if (array.length == 1)
            array[0] ^= "\"".charAt(0);
        return array;
    }

    private static String decodeString(char[] ciphertext)
    {
        for (int i = 0, n = ciphertext.length; i < n; i++)
            ciphertext[i] ^= "MzVj\"".charAt(i % 5);
        return new String(ciphertext).intern();
    }
}
