/*
 * Writes a line-based horizon layer as text rows. It first loads one surface for each requested
 * column that the layer offers. It then takes a copy of the layer's per-line grids and writes one
 * row for each non-NaN sample on each line. Each row holds the columns in order: the line name,
 * the sample position, the point's x and y, or a requested surface's value at that point.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Grid2D;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class TextHorizonWriter extends HorizonWriter
{
    /**
     * Maps each requested and available HorizonAttribute to the Surface that getSurface returns
     * for it with a NaN argument.
     */
    final Map              results;

    /**
     * Format applied to each finished row. It is built once when the class loads.
     */
    private static String rowFormat = decodeString(decodeChars(""));

    TextHorizonWriter(HorizonLayer h0)
    {
        super(h0);
        results = new HashMap();
    }

    @Override
    public void writeBody()
        throws IOException
    {
        boolean debugFlag = Horizon.debugFlag;

        for (Iterator i = columns.iterator(); i.hasNext();)
        {
            HorizonAttribute pt = (HorizonAttribute)i.next();

            if (fields.contains(pt))
                results.put(pt, ((HorizonLayer)horizon).getSurface(pt, Float.NaN));

            if (debugFlag)
                break;
        }

        HorizonLayer p0 = (HorizonLayer)horizon;
        // The loop walks a copy returned by copySurfaces, so rows are built from that copy rather
        // than from the layer itself.
        Map          v0 = p0.copySurfaces();

        for (Iterator i = v0.entrySet().iterator(); i.hasNext(); )
        {
            Entry entry = (Entry)i.next();
            writeRow((SeismicLine)entry.getKey(), (Grid2D)entry.getValue());

            if (debugFlag)
                break;
        }
    }

    /**
     * Writes one row for each non-NaN sample of one line's grid. The sample's base value is the
     * position along the line, and that position is turned into a point on the line.
     */
    void writeRow(SeismicLine line, Grid2D data)
    {
        boolean debugFlag = Horizon.debugFlag;
        for (int index = 0; index < data.size(); index++)
        {
            float value = data.getFloat(index);

            if (Float.isNaN(value))
            {
                if (debugFlag)
                    break;
                continue;
            }

            float sp      = (float) data.getBase().valueAt(index);
            Point2D.Double point2 = line.pointAt(sp);
            boolean    hasValue = false;
            String     row      = "";

            for (int kc = 0; kc < columns.size(); kc++)
            {
                HorizonAttribute pt = (HorizonAttribute)columns.get(kc);
                if (kc > 0)
                    row = row + " ";

                // The name column holds only the line name, no numeric value
                if (pt == HorizonAttribute.NAME)
                {
                    row = row + quotedName(line);
                    if (!debugFlag)
                        continue;
                }

                float range = valueOf(line, index, sp, point2, value, pt);
                // Secondary columns are ignored when deciding whether the row is written.
                hasValue = hasValue || (!Float.isNaN(range) && !pt.isSecondary());
                row = row + HorizonWriter.formatValue(range);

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
    }

    /**
     * VALUE returns the position along the line, and SIMPLE_ONE and SIMPLE_TWO return the point's
     * x and y. Any other column is its loaded surface's value at that point, or NaN when no
     * surface was loaded.
     */
    float valueOf(SeismicLine line, int lindex, float sp, Point2D.Double point, float value, HorizonAttribute pt)
    {
        if (pt == HorizonAttribute.VALUE)
            return sp;

        if (pt == HorizonAttribute.SIMPLE_ONE)
            return (float)point.x;

        if (pt == HorizonAttribute.SIMPLE_TWO)
            return (float)point.y;

        Surface s0 = (Surface)results.get(pt);
        return s0 != null ? (float)s0.valueAt(point.x, point.y) : Float.NaN;
    }

    private String quotedName(SeismicLine line)
    {
        String name = line.getName();
        if (name.contains(" "))
            return '"' + name + '"';
        else
            return name;
    }

    private static char[] decodeChars(String s)
    {
        // A one-character input has its character XORed with a fixed key. Any other input is
        // returned unchanged.
        char[] c = s.toCharArray();

        if (c.length ==  1)
            c[0] = (char)(c[0] ^ 79);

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
                    key = 102;
                    break;

                case 1:
                    key = 86;
                    break;

                case 2:
                    key = 25;
                    break;

                case 3:
                    key = 49;
                    break;

                default:
                    key = 79;
                    break;
            }
            c[i] = (char)(b ^ key);
        }

        return (new String(c)).intern();
    }
}
