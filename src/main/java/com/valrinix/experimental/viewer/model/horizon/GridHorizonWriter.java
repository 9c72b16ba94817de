/*
 * Writes a gridded horizon as text rows. It first loads one sampled volume for each requested
 * column that the horizon offers, plus the volume for the default product type. It then walks
 * every inline, crossline and grid-node combination and skips each cell where the default volume
 * is NaN. For every other cell it builds a space-separated row from valueAt and writes the row
 * only when at least one non-secondary column has a number.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class GridHorizonWriter extends HorizonWriter
{
    final Series     thicknesses;
    final Series     offsets;
    /**
     * Maps each requested and available HorizonAttribute to its SampledVolume. It is filled at the
     * start of writeBody, and valueAt reads it.
     */
    final Map              results;
    /**
     * Volume of the default product type. Its NaN cells decide which grid positions produce no row
     * at all.
     */
    SampledVolume computed;

    /**
     * Format applied to each finished row. It is built once when the class loads.
     */
    private static String rowFormat = decodeString(decodeChars(""));

    GridHorizonWriter(AbstractHorizonModel h0)
    {
        super(h0);
        results = new HashMap();
        thicknesses = h0.getInlineSampling();
        offsets = h0.getCrosslineSampling();
    }

    @Override
    void writeBody()
        throws IOException
    {
        boolean debugFlag = Horizon.debugFlag;

        // Only columns that also appear in the horizon's available product types get a volume. Any
        // other column later yields NaN from valueAt.
        for (Iterator i = columns.iterator(); i.hasNext();)
        {
            HorizonAttribute pt = (HorizonAttribute)i.next();
            if (fields.contains(pt))
                results.put(pt, ((AbstractHorizonModel)horizon).toModel(pt));

            // When Horizon.debugFlag is set, this loop and every loop below stop after their first
            // pass.
            if (debugFlag)
                break;
        }

        computed = ((AbstractHorizonModel)horizon).toModel(((AbstractHorizonModel)horizon).getDefaultProductType());

        // The loops run in this order: inline sampling (ti), then crossline sampling (ii), then
        // grid node (ni). Each volume is indexed as (ni, ti, ii) to match.
        for (int ti = 0; ti < thicknesses.size(); ti++)
        {
            float offset = thicknesses.floatAt(ti);

            for (int ii = 0; ii < offsets.size(); ii++)
            {
                float coffset = offsets.floatAt(ii);

                for (int ni = 0; ni < grid.size(); ni++)
                {
                    float u = computed.valueAt(ni, ti, ii);

                    // A NaN in the default product volume means no data exists at this position,
                    // so no row is built for it.
                    if (Float.isNaN(u))
                    {
                        if (debugFlag)
                            break;
                        continue;
                    }

                    float v = grid.floatAt(ni);
                    boolean    hasValue = false;
                    String     row      = "";

                    for (int ci = 0; ci < columns.size(); ci++)
                    {
                        HorizonAttribute pt = (HorizonAttribute)columns.get(ci);
                        if (ci > 0)
                            row = row + " ";

                        float value = valueAt(ti, ii, ni, offset, coffset, v, u, pt);
                        // Secondary columns never count toward hasValue. For example, a row whose
                        // only non-NaN value is in a secondary column is dropped.
                        hasValue = hasValue || (!Float.isNaN(value) && !pt.isSecondary());
                        row = row + HorizonWriter.formatValue(value);

                        if (debugFlag)
                            break;
                    }

                    if (hasValue)
                        formatter.format(rowFormat, new Object[] {
                            row
                        });

                    if (debugFlag)
                        break;
                }

                if (debugFlag)
                    break;
            }

            if (debugFlag)
                break;
        }
    }

    /**
     * Chooses a column's value for one cell. Thickness and offset return the inline and crossline
     * sample values. SIMPLE_ONE and SIMPLE_TWO return the x and y of the point that the horizon's
     * coordinate system maps those two values to. Derived attributes return the grid node value.
     * All other columns are read from their loaded volume.
     */
    float valueAt(int ti, int ii, int ni, float thickness, float offset, float depth, float residual,
                  HorizonAttribute pt)
    {
        if (pt == HorizonAttribute.THICKNESS)
            return thickness;

        if (pt == HorizonAttribute.OFFSET)
            return offset;

        if (pt == HorizonAttribute.SIMPLE_ONE)
            return project(thickness, offset).x;

        if (pt == HorizonAttribute.SIMPLE_TWO)
            return project(thickness, offset).y;

        // The depth passed in here is grid.floatAt(ni), the value of the current node.
        if (pt.isDerived())
            return depth;

        // A missing entry means the column was not among the available product types, so it yields
        // NaN.
        SampledVolume v0 = (SampledVolume)results.get(pt);
        return v0 != null ? v0.valueAt(ni, ti, ii) : Float.NaN;
    }

    Point2D.Float project(float t, float i)
    {
        return ((AbstractHorizonModel)horizon).getCoordinateSystem().toPoint(t, i);
    }

    /**
     * Returns the input's characters. Only a one-character input is changed, by XORing that
     * character with a fixed key.
     */
    private static char[] decodeChars(String s)
    {
        char[] c = s.toCharArray();

        if (c.length ==  1)
            c[0] = (char)(c[0] ^ 38);

        return c;
    }

    // Reverses the XOR masking applied to the string constants
    private static String decodeString(char[] c)
    {
        // Each character is XORed with one of five fixed keys, chosen by its position modulo 5,
        // and the result is interned.
        for (int i = 0; i < c.length; i++)
        {
            char b = c[i];
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 124;
                    break;

                case 1:
                    key = 19;
                    break;

                case 2:
                    key = 54;
                    break;

                case 3:
                    key = 8;
                    break;

                default:
                    key = 38;
                    break;
            }
            c[i] = (char)(b ^ key);
        }

        return (new String(c)).intern();
    }
}
