/*
 * Models a three-part coordinate system: a horizontal CoordinateSystem followed by a VerticalCS,
 * joined through CompositeCS. getOrCreate keeps one instance per horizontal/vertical pair in a
 * static map, and most factory methods build their pair first and then call it. Four default
 * pairings are built lazily into static fields, all under one lock on UTMXYSurfaceCS.class.
 * Points, extents and normalised coordinates are created as SpatialCoordinate or Extent2 values
 * tied to this instance, and both memento methods return a SpatialCSMemento.
 */
package com.valrinix.earth.location.core;

import com.valrinix.earth.extents.DefaultExtents;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.GridExtent;
import com.valrinix.earth.location.core.impl.CompositeCS$CompositeCSMemento;
import com.valrinix.earth.location.core.impl.FixedSurfaceCS;
import com.valrinix.earth.location.ilcl.GeoTransform;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.earth.location.timedepth.DatumDepthCS;
import com.valrinix.earth.location.timedepth.DatumTimeCS;
import com.valrinix.earth.project.SurveyFiles;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Quantity;

public class SpatialCS extends com.valrinix.earth.location.core.impl.CompositeCS
{

    /**
     * Resolution is left entirely to CoordinateFactory.toSpatial, including when to throw
     * CoordinateException.
     */
    public static SpatialCS of(Space info) throws CoordinateException
    {
      return CoordinateFactory.toSpatial(info);
    }

    /**
     * Checks twice: once without the lock for the fast path and again inside it, so only the first
     * caller builds the pair. The other three default getters share the same lock object.
     */
    public static SpatialCS getDefaultTimeDepth()
    {
        if(defaultTimeDepth == null)
            synchronized(UTMXYSurfaceCS.class)
            {
                if(defaultTimeDepth == null)
                    defaultTimeDepth = getOrCreate(CoordinateFactory.defaultTransform(), CoordinateFactory.timeDepthAxis());
            }
        return defaultTimeDepth;
    }

    public static SpatialCS getDefaultDepthTime()
    {
        if(defaultDepthTime == null)
            synchronized(UTMXYSurfaceCS.class)
            {
                if(defaultDepthTime == null)
                    defaultDepthTime = getOrCreate(CoordinateFactory.defaultTransform(), CoordinateFactory.timeDepthFrame());
            }
        return defaultDepthTime;
    }

    public static SpatialCS getDefaultSpatialTime()
    {
        if(defaultSpatialTime == null)
            synchronized(UTMXYSurfaceCS.class)
            {
                if(defaultSpatialTime == null)
                    defaultSpatialTime = getOrCreate(CoordinateFactory.defaultProjection(), CoordinateFactory.timeDepthAxis());
            }
        return defaultSpatialTime;
    }

    public static SpatialCS getDefaultSpatialDepth()
    {
        if(defaultSpatialDepth == null)
            synchronized(UTMXYSurfaceCS.class)
            {
                if(defaultSpatialDepth == null)
                    defaultSpatialDepth = getOrCreate(CoordinateFactory.defaultProjection(), CoordinateFactory.timeDepthFrame());
            }
        return defaultSpatialDepth;
    }

    /**
     * A DEPTH axis returns getDefaultSpatialTime(); every other axis, null included, returns
     * getDefaultSpatialDepth().
     */
    public static SpatialCS forAxis (Dimension2 axis)
    {
        return axis ==   Dimension2.DEPTH?  getDefaultSpatialTime() : getDefaultSpatialDepth();
    }

    /**
     * The first lookup runs without the lock. The second runs under the instances lock, so
     * concurrent callers with the same pair end up sharing one SpatialCS. Entries are never
     * removed, and CsKey.hashCode calls hashCode on both arguments.
     */
    public static SpatialCS getOrCreate(CoordinateSystem horizontal, VerticalCS vertical)
    {
        CsKey key = new CsKey(horizontal, vertical);
        SpatialCS spatialcs = (SpatialCS)instances.get(key);
        if(spatialcs != null)
            return spatialcs;
        synchronized(instances)
        {
            spatialcs = (SpatialCS)instances.get(key);
            if(spatialcs == null)
            {
                spatialcs = new SpatialCS(horizontal, vertical);
                instances.put(key, spatialcs);
            }
        }
        return spatialcs;
    }

    /**
     * Wraps the transform in a FixedSurfaceCS and the converter in its depth system, then interns
     * the pair.
     */
    public static SpatialCS ofTransformDepth(GeoTransform horizontal, TimeDepthConverter vertical)
    {
        return getOrCreate(FixedSurfaceCS.create(horizontal), DatumDepthCS.getForCoordinateSystem(vertical));
    }

    public static SpatialCS ofTransformTime(GeoTransform horizontal, TimeDepthConverter vertical)
    {
        return getOrCreate(FixedSurfaceCS.create(horizontal), DatumTimeCS.getForCoordinateSystem(vertical));
    }

    /**
     * Uses the UTMXYSurfaceCS singleton as the horizontal part, unlike the ofTransform methods.
     */
    public static SpatialCS ofDepth(TimeDepthConverter vertical)
    {
        return getOrCreate(UTMXYSurfaceCS.getInstance(), DatumDepthCS.getForCoordinateSystem(vertical));
    }

    public static SpatialCS ofTime(TimeDepthConverter vertical)
    {
        return getOrCreate(UTMXYSurfaceCS.getInstance(), DatumTimeCS.getForCoordinateSystem(vertical));
    }

    /**
     * The system is chosen from the position's own horizontal system and the vertical location's
     * own VerticalCS, so the point is created in a matching system.
     */
    public static SpatialCoordinate locate(Position pos, LocationBase vertical)
    {
        SpatialCS spatialcs = getOrCreate(pos.getHorizontal(), vertical.getVertical());
        return spatialcs.locateIn(pos, vertical);
    }

    /**
     * Only the horizontal system comes from the survey file; the vertical part is always the
     * default DatumTimeCS. An IOException is rethrown wrapped in a RuntimeException.
     */
    public static SpatialCS fromFile(File file)
    {
        CoordinateSystem headerCS;
        try
        {
            headerCS = SurveyFiles.loadSurvey3D(file).getLocation();
        }
        catch(IOException ioex)
        {
            throw new RuntimeException(ioex);
        }
        return getOrCreate(headerCS, DatumTimeCS.getDefault());
    }

    /**
     * Horizontal comes first in the composite list and vertical second. createPoint relies on this
     * order, reading ordinates 0 and 1 as horizontal and 2 as vertical.
     */
    private SpatialCS(CoordinateSystem p_horizontal, VerticalCS p_vertical)
    {
        super(Arrays.asList(new Space[] {
            p_horizontal, p_vertical
        }));
        vertical = p_vertical;
        horizontal = p_horizontal;
    }

    @Override
    public CoordinateSystem getConfig()
    {
        return horizontal;
    }

    public VerticalCS getVertical()
    {
        return vertical;
    }

    /**
     * pts needs at least three values, and any extras are ignored. The third value goes through
     * vertical.convert, so it is read in the vertical axis unit.
     */
    public SpatialCoordinate createPoint(double pts[])
    {
        return SpatialCoordinate.create(this, horizontal.createPosition(pts[0], pts[1]), vertical.convert(pts[2]));
    }

    public SpatialCoordinate originPoint()
    {
        return createPoint(new double[] {
            0.0D, 0.0D, 0.0D
        });
    }

    /**
     * The plain DefaultExtents may be upgraded to a GridExtent by wrapHorizon.
     */
    @Override
    public Extent2 withExtents(Extent pts[])
    {
        DefaultExtents extent = new DefaultExtents(this, pts);
        Extent2 extent2 = wrapHorizon(extent);
        return extent2;
    }

    /** The extents over this system's dimensions in order, one range each. */
    public Extent2 createExtent(DoubleRange ranges[])
    {
        // ranges[i] is paired with the i-th dimension. Passing more ranges than there are
        // dimensions fails at dims.get, while fewer ranges leave the later dimensions without an
        // extent.
        List dims = getDimensions();
        Extent pts[] = new Extent[ranges.length];
        for (int i = 0; i < ranges.length; i++)
            pts[i] = new Extent((Dimension2) dims.get(i), ranges[i]);
        return withExtents(pts);
    }

    /**
     * Returns a GridExtent only when the horizontal part is a SurfaceCoordSystem and both the
     * INLINE and CROSSLINE extents are present and discrete; otherwise the extent comes back
     * unchanged.
     */
    private Extent2 wrapHorizon(Extent2 extent)
    {
        if(horizontal instanceof SurfaceCoordSystem)
        {
            Extent inline = extent.getSurfaceAtAxis(Dimension2.INLINE);
            Extent crossline = extent.getSurfaceAtAxis(Dimension2.CROSSLINE);
            if(inline != null && crossline != null && inline.isDiscrete() && crossline.isDiscrete())
                return new GridExtent(extent);
        }
        return extent;
    }

    /**
     * Unlike createPoint(double[]), z keeps its own unit and is passed to
     * vertical.convertQuantity.
     */
    public SpatialCoordinate createPoint(double x, double y, Quantity z)
    {
        return SpatialCoordinate.create(this, horizontal.createPosition(x, y), vertical.convertQuantity(z));
    }

    /**
     * The parameter vertical hides the field, so the point carries the caller's location rather
     * than one converted by this system.
     */
    public SpatialCoordinate locateIn(Position pos, LocationBase vertical)
    {
        return SpatialCoordinate.create(this, pos, vertical);
    }

    /**
     * A result that is already a SpatialCoordinate is returned as it is. Otherwise a new one is
     * built from ordinates 0, 1 and 2 of the normalised coordinate.
     */
    public SpatialCoordinate toSpatialCoordinate(Coordinate pos)
        throws CoordinateException
    {
        // Calls super.normalize explicitly because this class overrides normalize to call back
        // into this method; going through the override here would recurse.
        Coordinate normalized = super.normalize(pos);
        if(normalized instanceof SpatialCoordinate)
            return (SpatialCoordinate)normalized;
        else
            return SpatialCoordinate.create(this, normalized.ordinateAt(0), normalized.ordinateAt(1), normalized.ordinateAt(2));
    }

    @Override
    public String toString()
    {
        // Puts the horizontal and vertical systems after the two prefix strings in the strings
        // table.
        return strings[0] + horizontal + strings[1] + vertical + "";
    }

    public SpatialCS$SpatialCSMemento getSpatialMemento()
        throws SerialisationException
    {
        // Memento.getForInstance is asked for a SpatialCSMemento, and its result is cast to that
        // type.
        return (SpatialCS$SpatialCSMemento)Memento.getForInstance(this, SpatialCS$SpatialCSMemento.class);
    }

    @Override
    public Coordinate newPoint()
    {
        return originPoint();
    }

    /**
     * Both createMemento and getMemento return the same SpatialCSMemento, so the composite and
     * generic memento paths agree.
     */
    @Override
    public CompositeCS$CompositeCSMemento createMemento() throws SerialisationException
    {
        return getSpatialMemento();
    }

    @Override
    public Coordinate toPoint(double pts[])
    {
        return createPoint(pts);
    }

    @Override
    public Coordinate normalize(Coordinate pos) throws CoordinateException
    {
        return toSpatialCoordinate(pos);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return getSpatialMemento();
    }

    /**
     * A one-character input is XORed with 0x2c before decrypt runs; longer inputs pass through
     * unchanged.
     */
    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x2c;
        return ac;
    }

    // XOR-decodes the characters with a five-value repeating key
    private static String decrypt(char ac[])
    {
        int i = ac.length;
        for(int j = 0; j < i; j++)
        {
            char c;
            switch(j % 5)
            {
            case 0: // '\0'
                c = '\n';
                break;

            case 1: // '\001'
                c = '0';
                break;

            case 2: // '\002'
                c = '#';
                break;

            case 3: // '\003'
                c = '%';
                break;

            default:
                c = ',';
                break;
            }
            ac[j] = (char)(ac[j] ^ c);
        }

        return (new String(ac)).intern();
    }

    /**
     * These four fields are filled lazily by the default getters, under the UTMXYSurfaceCS.class
     * lock.
     */
    private static SpatialCS defaultTimeDepth;
    private static SpatialCS defaultDepthTime;
    private static SpatialCS defaultSpatialTime;
    private static SpatialCS defaultSpatialDepth;
    /**
     * Maps CsKey to SpatialCS; it grows with each new pair and is locked during inserts.
     */
    private static Map instances = new HashMap();
    private final VerticalCS vertical;
    private final CoordinateSystem horizontal;
    private static String strings[] = {
        decrypt(toChars("")), decrypt(toChars(""))
    };

}
