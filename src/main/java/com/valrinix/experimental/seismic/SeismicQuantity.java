package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Quantities of velocity data: what a velocity trace holds (its value dimension) against which vertical
 * dimension it is sampled. The last letter(s) name the vertical domain: t time, z depth.
 */
public enum SeismicQuantity
{
    /** Interval velocity in depth. */
    vintz(DistanceUnit.METRE, VelocityUnit.METRES_PER_SECOND_UNIT),
    /** Interval velocity in time. */
    vintt(MillisecondUnit.INSTANCE, VelocityUnit.METRES_PER_SECOND_UNIT),
    /** RMS velocity in time. */
    vrmst(MillisecondUnit.INSTANCE, VelocityUnit.METRES_PER_SECOND_UNIT),
    /** Depth as a function of time. */
    zt(MillisecondUnit.INSTANCE, DistanceUnit.METRE),
    /** Time as a function of depth. */
    tz(DistanceUnit.METRE, MillisecondUnit.INSTANCE),
    /** Average velocity in time. */
    vavgt(MillisecondUnit.INSTANCE, VelocityUnit.METRES_PER_SECOND_UNIT),
    /** Average velocity in depth. */
    vavgtz(DistanceUnit.METRE, VelocityUnit.METRES_PER_SECOND_UNIT);

    /** All quantities. */
    public static final List ALL_TYPES;
    /** The quantities sampled in time. */
    public static final List TIME_TYPES;
    /** The quantities sampled in depth. */
    public static final List DEPTH_TYPES;

    /**
     * Only millisecond-sampled quantities count as time; any other vertical unit lands in
     * DEPTH_TYPES.
     */
    static
    {
        List time = new ArrayList();
        List depth = new ArrayList();
        for (SeismicQuantity q : values())
        {
            (q.verticalDimension == MillisecondUnit.INSTANCE ? time : depth).add(q);
        }
        // All three lists are unmodifiable, and each keeps declaration order.
        ALL_TYPES = Collections.unmodifiableList(java.util.Arrays.asList(values()));
        TIME_TYPES = Collections.unmodifiableList(time);
        DEPTH_TYPES = Collections.unmodifiableList(depth);
    }

    private final SeismicUnit verticalDimension;
    private final CurveProvider valueDimension;

    SeismicQuantity(SeismicUnit verticalDimension, CurveProvider valueDimension)
    {
        this.verticalDimension = verticalDimension;
        this.valueDimension = valueDimension;
    }

    /** The unit of the axis the data is sampled along. */
    public SeismicUnit getVerticalDimension()
    {
        return verticalDimension;
    }

    /** The unit of the sample values. */
    public CurveProvider getValueDimension()
    {
        return valueDimension;
    }

    /**
     * The quantity a velocity file holds, named by one of the dot-separated parts of its file name.
     *
     * @throws IOException if the file name names no quantity
     */
    public static SeismicQuantity forFile(File file) throws IOException
    {
        // Parts are searched from the last, so "survey.vintt.vrmst.sgy" gives vrmst; case is
        // ignored, so "VINTZ" names vintz.
        String[] parts = file.getName().split("\\.");
        for (int i = parts.length - 1; i >= 0; i--)
        {
            for (SeismicQuantity q : values())
            {
                if (q.name().equalsIgnoreCase(parts[i]))
                    return q;
            }
        }
        // Reached when no part matches, including a name with no dots that is not itself a
        // quantity.
        throw new IOException("No velocity quantity in file name " + file.getName());
    }
}
