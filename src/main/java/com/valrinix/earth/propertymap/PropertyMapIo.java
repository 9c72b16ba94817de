/*
 * Reads and writes property grids as text. Reading parses a reader through PropertyMapLoader into
 * a PropertyGrid, builds its extent in a coordinate system (the default surface system, with a
 * warning, when none is given) and wraps the values in a horizon GridPropertyMap. Writing emits
 * one line per defined value with integer x and y: GriddedData maps use their cached entries,
 * other maps are sampled along their first two extent sequences. One shared instance is reached
 * through getInstance.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.CachedQuantityProperty;
import com.valrinix.earth.horizon.GriddedData;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.util.math.DoubleRange;

import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.Formatter;
import java.util.logging.Logger;

import org.jscience.physics.units.Unit;

public class PropertyMapIo {
    private static final Logger           logger = Logger.getLogger(PropertyMapIo.class.getName());

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final PropertyMapIo instance = new PropertyMapIo();

    public static PropertyMapIo getInstance() {
        return instance;
    }

    private PropertyMapIo() {
    }

    public GriddedData readFile(String filename, CoordinateSystem coordSys) throws IOException {
        // The reader is closed in finally whether parsing succeeds or throws.
        FileReader source = new FileReader(filename);
        try {
            return read(source, coordSys);
        } finally {
            source.close();
        }
    }

    public GriddedData readFile(String filename) throws IOException {
        // A null coordinate system makes read fall back to the default surface system.
        return readFile(filename, null);
    }

    public GriddedData readStream(InputStream source) throws IOException {
        InputStreamReader reader = new InputStreamReader(source);
        try {
            // Closing the InputStreamReader also closes the caller's stream.
            return read(reader, null);
        } finally {
            reader.close();
        }
    }

    public GriddedData read(Reader source, CoordinateSystem coordSys) throws IOException {
        if (coordSys == null) {
            coordSys = SurfaceCoordSystem.getDefault();
            logger.warning(strings[2]);
        }

        PropertyGrid grid = PropertyMapLoader.getInstance().parseReader( source);

        // The extent is built in the chosen system, so positions depend on coordSys while the
        // values come straight from the built grid.
        Extent2 extent = grid.toExtent(coordSys);

        GriddedData featureSet =
                new com.valrinix.earth.horizon.GridPropertyMap(strings[1],
                                                                   PropertyWorkflowClass.DEFAULT,
                                                                   extent, Unit.ONE,
                                                                   grid.buildGrid().getValues());
        return featureSet;
    }

    public void writeFile(PropertyMap2 grid, String filename) throws IOException {
        // The FileWriter is closed by write, through the Formatter it wraps.
        write(grid, new FileWriter(filename));
    }

    public void write(PropertyMap2 grid, Writer buffer) {
        final BufferedWriter writer = buffer(buffer);
        // Closing the formatter in finally flushes and closes the wrapped writer too, so the
        // Writer passed in is unusable after write returns.
        final Formatter out = new Formatter(writer);

        try {
            // GriddedData is written from its own entries using their tile indices; any other map
            // is sampled over its extents.
            if (grid instanceof GriddedData) {
                writeEntries((GriddedData) grid, out);
            } else {
                writeGrid(grid, out);
            }
        } finally {
            out.flush();
            out.close();
        }
    }

    private void writeGrid(PropertyMap2 grid, Formatter out) {
        // The map needs at least two extents, and the first two must be Extent instances, or these
        // casts fail.
        DoubleRange axis1 = ((Extent) grid.getExtents().get(0)).getSequence();
        DoubleRange axis2 = ((Extent) grid.getExtents().get(1)).getSequence();

        for (double dim1 : axis1.toDoubleArray()) {
            for (double dim2 : axis2.toDoubleArray()) {
                double[] coords = {dim1, dim2};

                double amount = grid.copyOrdinates(coords);
                // NaN samples produce no line, so the output lists only defined cells.
                if(Double.isNaN(amount))
                    continue;
                // Positions are rounded to the nearest integer, e.g. 12.6 gives 13, while 12.5
                // gives 12 because rint rounds halves to even.
                int x = (int) Math.rint(dim1);
                int y = (int) Math.rint(dim2);

                formatLine(out, (int)x, (int)y, amount);
            }
        }
    }

    private void writeEntries(GriddedData gridData, Formatter out) {
        for (CachedQuantityProperty entry : (Iterable<CachedQuantityProperty>) gridData) {
            double value = entry.getAmount2();
            if(Double.isNaN(value))
                continue;
            int inline = entry.getTileX();
            int crossline = entry.getTileY();

            formatLine(out, inline, crossline, value);
        }
    }

    private Formatter formatLine(Formatter out, int x, int y, double amount) {
        // One pattern formats every line, receiving x, y and the amount in that order.
        return out.format(strings[0], x, y, amount);
    }

    private BufferedWriter buffer(Writer buffer) {
        BufferedWriter writer;
        // An existing BufferedWriter is reused rather than wrapped a second time.
        if(buffer instanceof BufferedWriter)
            writer = (BufferedWriter) buffer;
        else
            writer = new BufferedWriter(buffer);
        return writer;
    }

    private static String[] strings = {decodeChars(encodeChars("")),
            decodeChars(encodeChars("")),
            decodeChars(encodeChars(""))};

    /**
     * Applies the extra XOR used for one-character strings.
     */
    private static char[] encodeChars(String eStrings){
        char[] tmpAr = eStrings.toCharArray();
        char[] ints = tmpAr;
        if (ints.length == 1) {

            ints[0] ^= '*';
        }
        return ints;
    }

    /**
     * Decodes the characters with a repeating five-value XOR key.
     */
    private static String decodeChars(char[] strChars) {
        // Each character is XORed in place with a key chosen by its position modulo 5, and the
        // decoded result is interned.
        int       i    = 0;
        int       len  = strChars.length;
        char[] result = strChars;
        while (len > i) {
            char[] chars1 = result;
            int    i1     = i;
            char   val    = chars1[i1];
            int krXor = 0;
            switch (i % 5) {
                case 0: krXor = 30; break;
                case 1: krXor = 93; break;
                case 2: krXor = 124; break;
                case 3: krXor = 37; break;
                default: krXor = 42; break;
            }
            chars1[i1] = (char)(val ^ krXor);
            i++;
        }

        return new String(result).intern();
    }
}
