/*
 * Writes a SeismicViewerModel as nested named sections through a DelegatingPrinter. Each section
 * starts with writeValue of its name and ends with closeSection in a finally block, so the close
 * runs even when a write inside throws. writeModel walks the entries. Each entry writes its tag,
 * labels, optional settings and axis ranges, its feature and label lists, file, selected units,
 * top and base layer references, opacity and display mode. Keys come from a labels table built at
 * class load.
 */
package com.valrinix.experimental;

import com.valrinix.earth.LayerSpec;
import com.valrinix.earth.medium.LabelGlyph;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.Range2;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Set;

import org.jscience.physics.quantities.Quantity;

public class ModelWriter5 extends DelegatingPrinter
{
    public ModelWriter5(AbstractWriter writer)
    {
        super(writer);
    }

    public void writeModel(SeismicViewerModel model)
    {
        // Snapshot of ProjectLoader2.loopGuard; when it is non-zero, the loop stops after the
        // first entry. The other list writers use the same guard.
        int ax = ProjectLoader2.loopGuard;

        writeValue(labels[19]);

        try
        {
            for (DataViewModel entry : model.getEntries())
            {
                writeEntry(entry);
                if (ax != 0)
                {
                    break;
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    public void writeEntry(DataViewModel entry)
    {
        writeValue(entry.getTitle());
        try
        {
            // Key index 2 is shared: it also carries the visibility flag in features and labels.
            writeBoolean(labels[2], entry.getTag());
            writePair(labels[13], entry.getFirstLabel());
            writePair(labels[9], entry.getSecondLabel());

            // Settings and both ranges are optional; when one is null its pair or section is left
            // out entirely rather than written empty.
            if (entry.getSettings() != null)
            {
                writePair(labels[16], entry.getSettings().getTitle());
            }

            if (entry.getRangeX() != null)
            {
                writeRange(labels[14], entry.getRangeX());
            }

            if (entry.getRangeY() != null)
            {
                writeRange(labels[17], entry.getRangeY());
            }

            // Elements of this list are cast to LayerSettings; any other type throws
            // ClassCastException, and the enclosing finally blocks still close each open section.
            writeFeatures(entry.copyExtraItems());

            writeFile(labels[18], entry.getFile());

            writeLabels(entry.getItems());

            writeUnits(entry.getSelectedKeys());

            // writeNamedRef writes nothing, not even its key, for a null layer.
            writeNamedRef(labels[12], entry.getTop());
            writeNamedRef(labels[15], entry.getBase());
            writeFloatValue(labels[11], entry.opacity);
            writeEnumValue(labels[10], entry.displayMode);
        }
        finally
        {
            closeSection();
        }
    }

    private void writeNamedRef(String key, LayerSpec layer)
    {
        if (layer == null)
        {
            return;
        }

        writeValue(key);
        try
        {
            writePair(labels[20], layer.getName());
            // type must be non-null, or name() throws; fluid and horizonTag are optional and
            // skipped when null.
            writePair(labels[25], layer.type.name());

            if (layer.fluid != null)
            {
                writePair(labels[22], layer.fluid.name());
            }

            if (layer.horizonTag != null)
            {
                writePair(labels[24], layer.horizonTag.getName());
            }

            if (layer.well != null)
            {
                // The deviation flag goes out as a one-element array. The mnemonic is written only
                // when the well's meta is a Mnemonic.
                writeArray(labels[21], new Object[]{layer.well.LOGGER.hasDeviation()});
                if (layer.well.meta instanceof Mnemonic)
                {
                    writePair(labels[23], layer.well.meta.getMnemonic());
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    private void writeRange(String key, Range2 range)
    {
        writeValue(key);
        try
        {
            // The lower bound is written before the upper bound, under separate keys.
            writeDouble(labels[8], range.getLowerValue());
            writeDouble(labels[7], range.getUpperValue());
        }
        finally
        {
            closeSection();
        }
    }

    private void writeFeatures(List cases)
    {
        // Same loopGuard snapshot: when it is non-zero, only the first feature is written.
        int ax = ProjectLoader2.loopGuard;

        writeValue(labels[5]);
        try
        {
            for (Object item : cases)
            {
                writeFeature((LayerSettings) item);
                if (ax != 0)
                {
                    break;
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    private void writeFeature(LayerSettings entry)
    {
        writeValue(entry.getName5());

        try
        {
            // Visibility is stored as the inverse of hiddenFlag. A null flag value throws
            // NullPointerException on unboxing, and description must hold a Color.
            writeBoolean(labels[2], !(Boolean) entry.hiddenFlag.getValue());
            writeColorNamed(labels[1], ((Color) entry.description.getValue()));
            writeBoolean(labels[3], ((Boolean) entry.enabledFlag.getValue()));

            // The medium must be a LabelGlyph whose defaultGlyph holds a Shape; that shape is
            // flattened to a list of points.
            writeShape((Shape) (((LabelGlyph) entry.getMedium()).defaultGlyph.getValue()));
        }
        finally
        {
            closeSection();
        }
    }

    private void writeShape(Shape shape)
    {
        writePoints(ShapeUtils.toDoublePoints(shape));
    }

    private void writePoints(List pp)
    {
        int ax = ProjectLoader2.loopGuard;

        writeValue(labels[4]);
        try
        {
            for (Object item : pp)
            {
                Point2D p = (Point2D) item;
                // Each point becomes a pair with x as the key and y as the value. Example: (1.5,
                // -2.0) is written as "1.5" → "-2.0".
                writePair(Double.toString(p.getX()), Double.toString(p.getY()));
                if (ax != 0)
                {
                    break;
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    private void writeLabels(List cases)
    {
        int ax = ProjectLoader2.loopGuard;

        writeValue(labels[0]);
        try
        {
            for (Object each : cases)
            {
                writeLabel((LayerSettings) each);
                if (ax != 0)
                {
                    break;
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    private void writeLabel(LayerSettings entry)
    {
        writeValue(entry.getName5());

        try
        {
            writeBoolean(labels[2], !(Boolean) entry.hiddenFlag.getValue());
            // Unlike writeFeature, this passes the enabledFlag holder itself rather than its
            // value, and hands the description holder to writeColorValue.
            writeArray(labels[3], new Object[]{entry.enabledFlag});
            writeColorValue(labels[1], entry.description);
        }
        finally
        {
            closeSection();
        }
    }

    private void writeUnits(Set items)
    {
        // loopGuard snapshot again: when it is non-zero, at most one unit is written.
        int ax = ProjectLoader2.loopGuard;

        writeValue(labels[6]);

        try
        {
            for (Object item : items)
            {
                Quantity val = (Quantity) item;
                // Each selected key must be a Quantity; it is written as a quoted line of its
                // toString.
                writeQuotedLine(val.toString());
                if (ax != 0)
                {
                    break;
                }
            }
        }
        finally
        {
            closeSection();
        }
    }

    /**
     * A single-character input is XORed with 0x5f before decryptToString runs.
     */
    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by index modulo 5, then interns
     * the string.
     */
    private static String decryptToString(char[] chars)
    {
        int q = chars.length;

        for (int i = 0; i < q; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] ^= 0x21;
                    break;
                case 1:
                    chars[i] ^= 0x11;
                    break;
                case 2:
                    chars[i] ^= 0x78;
                    break;
                case 3:
                    chars[i] ^= 0x78;
                    break;
                default:
                    chars[i] ^= 0x5f;
                    break;
            }
        }

        String str = new String(chars).intern();
        return str;
    }

    /**
     * Twenty-six keys, all built once at class load; the writers use indexes 0 through 25.
     */
    private static String[] labels = {
            decryptToString(toChars("")), decryptToString(toChars("")), decryptToString(toChars("")),
            decryptToString(toChars("")), decryptToString(toChars("")),
            decryptToString(toChars("")), decryptToString(toChars("")), decryptToString(toChars("")),
            decryptToString(toChars("")), decryptToString(toChars("")), decryptToString(toChars("")),
            decryptToString(toChars("")), decryptToString(toChars("")),
            decryptToString(toChars("")), decryptToString(toChars("")),
            decryptToString(toChars("")), decryptToString(toChars("")), decryptToString(toChars("")),
            decryptToString(toChars("")), decryptToString(toChars("")),
            decryptToString(toChars("")), decryptToString(toChars("")), decryptToString(toChars("")),
            decryptToString(toChars("")), decryptToString(toChars("")), decryptToString(toChars("")),
    };

}
