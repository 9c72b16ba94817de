/*
 * Holds a top and a bottom Surface, both of which must be non-null, together with a geo model.
 * sampleSlice intersects a well with both surfaces and fills a missing intersection from the
 * well's valid time range or depth range. It rejects inverted or unresolvable intervals and
 * returns a HorizonPoint at the location of the interval's midpoint along the well. The other
 * methods read the surfaces at a given x, y.
 */
package com.valrinix.experimental;

import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.well.Well3;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.Range2;

import org.jscience.physics.quantities.Duration;

/**
 * Interval between a top and a bottom surface.
 */
public class LayerInterval
{
    public HorizonPoint sampleSlice(boolean useTime, DepthWindow model)
    {
        Well3 well = model.getWell();

        double top = well.intersectionValue(this.top);
        double bottom = well.intersectionValue(this.bottom);

        boolean topMissing = Double.isNaN(top);
        boolean bottomMissing = Double.isNaN(bottom);

        // A missing top takes the lower end of the well's range, and a missing bottom takes the
        // upper end.
        if (topMissing || bottomMissing)
        {
            Range2 range = useTime ? well.getValidTimeRange() : well.getDepthRange();

            if (topMissing)
                top = range.getLowerValue();

            if (bottomMissing)
                bottom = range.getUpperValue();

            // When both are missing, the whole well range must lie within the surfaces at the
            // wellhead. Example: a range of 1000–3000 against surfaces at 1200 and 2500 gives 1000
            // < 1200, so null. A NaN surface value fails both comparisons and does not reject.
            if (topMissing && bottomMissing)
            {
                Coordinates xyz = well.getSurfaceLocation();
                double x = xyz.getX();
                double y = xyz.getY();
                double expectedTop = this.top.valueAt(x, y);
                double expectedBottom = this.bottom.valueAt(x, y);
                if ((top < expectedTop) || (bottom > expectedBottom))
                {
                    return null;
                }
            }
        }

        // A NaN top or bottom passes this test because NaN comparisons are false; it is caught by
        // the NaN check on the midpoint instead.
        if (bottom < top)
        {
            return null;
        }

        // Example: top 1500 and bottom 1700 give a midpoint of 1600.
        double depth = (top + bottom) / 2;

        if (Double.isNaN(depth))
        {
            return null;
        }

        // In time mode the midpoint is read as milliseconds and wrapped in a Duration; otherwise
        // it is used directly as a depth.
        Coordinates xy = useTime ? well.getLocationAtTime((Duration) Duration.valueOf(depth, NumberFormatter2.millisecond)) : well.getLocationAtDepth(depth);
        double x = xy.getX();
        double y = xy.getY();

        if (Double.isNaN(x) || Double.isNaN(y))
        {
            return null;
        }

        return new HorizonPoint(model, top, bottom, x, y);
    }

    /** sampleSlice, as the volume layers name it. */
    public HorizonPoint resolve(boolean useTime, DepthWindow model)
    {
        return sampleSlice(useTime, model);
    }

    public Surface getTop()
    {
        return top;
    }

    public Surface getBottom()
    {
        return bottom;
    }

    /** The top and bottom as the lower and upper bounds of the interval's values (times or depths). */
    public Surface getLowerSurface()
    {
        return top;
    }

    public Surface getUpperSurface()
    {
        return bottom;
    }

    public LayerInterval(Surface top, Surface bottom, GeoModel2 geoModel)
    {
        // The fields are assigned before the null checks, so a null surface throws after
        // assignment. geoModel is not checked and may be null.
        this.top = top;
        this.bottom = bottom;
        this.geoModel = geoModel;

        if (top == null)
        {
            throw new NullPointerException(labels[1]);
        }

        if (bottom == null)
        {
            throw new NullPointerException(labels[0]);
        }
    }

    public double topAt(double x, double y)
    {
        double top = getTop().valueAt(x, y);
        return top;
    }

    public double maxAt(double x, double y)
    {
        double top = getTop().valueAt(x, y);
        double bottom = getBottom().valueAt(x, y);
        // Math.max returns NaN if either surface value is NaN. Example: top 1200 and bottom 1100
        // give 1200.
        double flag = Math.max(top, bottom);
        return flag;
    }

    public GeoModel2 getGeoModel()
    {
        return geoModel;
    }

    /**
     * The position-keyed XOR pass, with this class's five keys, used to build the two null-check
     * messages.
     */
    private static String decode(char[] chars)
    {
        int q = chars.length;

        for (int i = 0; i < q; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] ^= '0';
                    break;
                case 1:
                    chars[i] ^= 'P';
                    break;
                case 2:
                    chars[i] ^= 'b';
                    break;
                case 3:
                    chars[i] ^= 19;
                    break;
                default:
                    chars[i] ^= 't';
                    break;
            }
        }

        String str = new String(chars).intern();
        return str;
    }

    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 't';
        }
        return chars;
    }

    protected Surface top;
    protected Surface bottom;

    protected GeoModel2 geoModel;

    /**
     * Built at class load: index 1 is used for a null top and index 0 for a null bottom.
     */
    private static String[] labels = {decode(toChars("")), decode(toChars(""))};
}
