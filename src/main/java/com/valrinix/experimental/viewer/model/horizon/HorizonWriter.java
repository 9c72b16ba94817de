/*
 * The base class for exporting a horizon to a text file. The static write method picks a concrete
 * writer according to the horizon's runtime type. writeTo then opens the file, creates the
 * Formatter, runs the subclass's writeBody, and always flushes and closes the output. Subclasses
 * use the shared grid, field and column lists, and turn numbers into text with formatValue.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.Series;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Formatter;
import java.util.List;

public abstract class HorizonWriter
{
    final Horizon   horizon;
    final Series    grid;
    final List      fields;

    /**
     * The columns to export, in output order. This is set by writeTo, so it is null until writeTo
     * runs.
     */
    List            columns;

    Formatter       formatter;

    /**
     * Two format patterns. The first is used for whole-number values and the second for all other
     * values.
     */
    private static String[] formatPatterns = new String[]{decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public static void write(Horizon horizon, List columns, File file)
        throws IOException
    {
        HorizonWriter writer = createWriter(horizon);
        writer.writeTo(columns, file);
    }

    /**
     * The type checks run in a fixed order. Any horizon that matches none of the three named
     * models must be a HorizonLayer, or the final cast throws a ClassCastException.
     */
    private static HorizonWriter createWriter(Horizon h0)
    {
        if (h0 instanceof InlineCrosslineHorizonModel)
            return new HorizonSampleAdapter((InlineCrosslineHorizonModel)h0);

        if (h0 instanceof UtmHorizonModel)
            return new PointFactory((UtmHorizonModel)h0);

        if (h0 instanceof KdTreeHorizon)
            return new HorizonTrend((KdTreeHorizon)h0);

        return new TextHorizonWriter((HorizonLayer)h0);
    }

    HorizonWriter(Horizon h0)
    {
        horizon = h0;
        grid = h0.getSample();
        // The attributes this horizon can supply. Subclasses load data only for columns that are
        // in this list.
        fields = (List)h0.availableProductTypes.getValue();
    }

    void writeTo(List columns, File file)
        throws IOException
    {
        this.columns = columns;
        BufferedWriter w = new BufferedWriter(new FileWriter(file.getPath()));
        formatter = new Formatter(w);

        try
        {
            writeBody();
        }
        finally
        {
            // Runs whether or not writeBody throws, so output that has already been formatted is
            // flushed and the file is closed.
            formatter.flush();
            formatter.close();
            w.close();
        }
    }

    abstract void writeBody()
        throws IOException;

    private static String formatNumber(float value)
    {
        // A value counts as whole when it survives a round trip through int. For example, 3.0f
        // uses the first pattern and 3.5f the second. NaN and values outside the int range fail
        // this test and use the second pattern.
        boolean isInt = value == (int)value;
        return isInt ? String.format(formatPatterns[0], (int)value) : String.format(formatPatterns[1], value);
    }

    static String formatValue(float value)
    {
        return formatNumber(value);
    }

    private static char[] decodeChars(String s)
    {
        char[] c = s.toCharArray();

        // A one-character input has its character XORed with a fixed key. Any other input is
        // returned unchanged.
        if (c.length ==  1)
            c[0] = (char)(c[0] ^ 87);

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
                    key = 2;
                    break;

                case 1:
                    key = 2;
                    break;

                case 2:
                    key = 54;
                    break;

                case 3:
                    key = 91;
                    break;

                default:
                    key = 87;
                    break;
            }
            c[i] = (char)(b ^ key);
        }

        return (new String(c)).intern();
    }
}
