/*
 * Reads text files of x, y and value numbers, separated by spaces, commas or tabs, into a
 * PropertyGrid and wraps the grid as an interpolating property map. loadFile and loadFileWithUnits
 * first read the file through HorizonFileParser to settle the unit, workflow class and coordinate
 * system. They then open the file again as a Reader and pass it to loadReader. loadReader builds
 * the map through createPropertyMap, which parses with parseSource and picks the map class by the
 * grid's coarseness, then wraps the map in a bi-Lagrangian FallbackInterpolator. The shared
 * instance keeps no per-load fields; each parse works on its own reader and builder.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.geostat.FallbackInterpolator;
import com.valrinix.earth.geostat.InterpolationType;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.experimental.horizon.HorizonFileParser;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.fileio.ColumnMapper;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Loads property maps from files.
 * 
 */
public class PropertyMapLoader
{
    private static final Logger logger = Logger.getLogger(PropertyMapLoader.class.getName());

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to obtain a
     * loader.
     */
    private static PropertyMapLoader instance = new PropertyMapLoader();

    /**
     * An IdentityMapper, which returns its input array unchanged; package code reaches it through
     * getConverter.
     */
    private static final ColumnMapper converter = new IdentityMapper();
    /**
     * Log and format messages, built once at class load and picked by index in the loading and
     * parsing methods below.
     */
    private static String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))}
    ;

    private PropertyMapLoader()
    {
        // empty
    }

    /** Singleton instance of property map loader. */
    public static PropertyMapLoader getInstance()
    {
        return instance;
    }

    /**
     * Load the file as a property map using the default workflow class and unit.
     * 
     * @param coordinate
     *            coordinate system of the map
     * @param file
     *            file to read
     * @return interpolator for property map
     * @throws IOException
     */
    public FallbackInterpolator loadFile(
                    CoordinateSystem coordinate,
                    File file) throws IOException
    {
        // Passing null for both lets loadFileWithUnits take them from the file's type, or fall
        // back to milliseconds and TIME.
        return loadFileWithUnits(coordinate, file, null, null);
    }

    /**
     * Load the file as a property map using the given workflow class and unit, or the file's own type when
     * either is missing.
     * 
     * @param coordinate
     *            coordinate system of the map
     * @param file
     *            file to read
     * @param workflowClass
     *            which workflow class does this property belong to
     * @param unit
     *            of property
     * @return interpolator for property map
     * @throws IOException
     */
    public FallbackInterpolator loadFileWithUnits(
                    CoordinateSystem coordinate, 
                    File file, 
                    PropertyWorkflowClass workflowClass, 
                    Unit unit) throws IOException
    {
        FileUtil.checkReadable(file);

        Unit localUnit = unit;
        PropertyWorkflowClass workflowClass2 = workflowClass;
        CoordinateSystem system = coordinate;

        HorizonFileParser horizonFileParser = new HorizonFileParser(file);
        // The parser's load supplies the type and the UTMXY grid flag checked below; the data rows
        // are read again later through a separate FileReader.
        horizonFileParser.load();

        // When either value is missing, a recognised file type replaces both, including one the
        // caller did supply: a distance type gives metres and DEPTH, a millisecond type gives
        // milliseconds and TIME, and any other type changes neither.
        if ((localUnit == null || workflowClass2 == null) && horizonFileParser.hasType())
        {
            SeismicUnit st = horizonFileParser.getType();
            if (st instanceof DistanceUnit)
            {
                localUnit = SI.METER;
                workflowClass2 = PropertyWorkflowClass.DEPTH;
            }
            else if (st instanceof MillisecondUnit)
            {
                localUnit = GeophysicsUnits.millisecond;
                workflowClass2 = PropertyWorkflowClass.TIME;
            }
        }

        // Reached when the file's type did not fill the gap; for example metres with a null
        // workflow class and an untyped file ends up as milliseconds and TIME, with a warning
        // naming the file.
        if (workflowClass2 == null || localUnit == null)
        {
            logger.warning(strings[10] + file.getName() + strings[11]);
            localUnit = GeophysicsUnits.millisecond;
            workflowClass2 = PropertyWorkflowClass.TIME;
        }

        // If the UTMXY grid horizon flag was found in the parser then uses that value rather than the user
        // selection.
        CoordinateSystem system2 = system;
        // The file's UTMXY grid flag overrides the caller's coordinate system, and a null system
        // falls back to the UTMXY surface system as well.
        if (horizonFileParser.isUtmxyGrid() || system2 == null)
        {
            system2 = UTMXYSurfaceCS.getInstance();
        }
        
        // Not closed here: parseSource closes the LineNumberReader wrapped around it in a finally
        // block, which also closes this reader.
        Reader reader = new FileReader(file);
        String fileName = file.getName();

        return loadReader(system2, reader, fileName, localUnit, workflowClass2);
    }
    
    FallbackInterpolator loadReader(
            final CoordinateSystem system,
            Reader reader, 
            String name,
            Unit unit, 
            PropertyWorkflowClass workflowClass) throws IOException
    {
        final PropertyMap2 result = createPropertyMap(system, reader, name);

        // Wrap the property map in an interpolator using the bi-Lagrangian kernel.
        FallbackInterpolator result2 = new FallbackInterpolator(result, InterpolationType.BiLagrangian);

        // The unit and workflow class go to the interpolator that callers receive, not to the bare
        // map.
        result2.setUnit(workflowClass, unit);

        return result2;
    }
    
    private PropertyMap2 createPropertyMap(
                        CoordinateSystem system,
                        Reader reader,
                        String name) throws IOException
    {
        PropertyGrid grid = parseSource(reader, name);
        logger.info(strings[9] + grid);

        AbstractPropertyMap2 result;
        // Coarse grids get GridPropertyMap3, which returns the nearest cell's value; all other
        // grids get GridPropertyMap2.
        if (grid.isCoarse())
        {
            result = new GridPropertyMap3(system, grid);
        }
        else
        {
            result = new GridPropertyMap2(system, grid);
        }
        return result;
    }

    public PropertyGrid parseReader(Reader reader) throws IOException
    {
        // The first message string serves as the source name in the log lines.
        return parseSource(reader, strings[0]);
    }

    public PropertyGrid parseSource(Reader reader, String source) throws IOException
    {
        // The clock is read only when FINE logging is on; otherwise start stays 0, and the
        // elapsed-time print further down sits behind the same check.
        long start = logger.isLoggable(Level.FINE) ? System.nanoTime() : 0;
        LineNumberReader reader2 = new LineNumberReader(reader);
        PropertyMapBuilder builder = new PropertyMapBuilder();
        try
        {
            String line = null;
            int rowCount = 0;
            boolean warned = false;
            while ((line = reader2.readLine()) != null)
            {
                try
                {
                    // The tokenizer stops at a '#' comment
                    LineTokenizer lineTokenizer = new LineTokenizer(line);
                    // Values pass through float before widening to double, so x and y keep only
                    // float precision; numbers missing before the line end or a '#' come back as
                    // NaN.
                    double currentX = lineTokenizer.nextFloat();
                    double currentY = lineTokenizer.nextFloat();
                    float propertyValue = lineTokenizer.nextFloat();
    
                    // A NaN value skips storing the line, which covers blank lines, comment-only
                    // lines and lines holding only x and y; rowCount still counts them.
                    if (!Float.isNaN(propertyValue))
                    {
                        // Non-finite coordinates are reported only for the first such line of a
                        // parse, and the value is still stored: (int) Math.rint(NaN) is 0 and
                        // positive infinity becomes Integer.MAX_VALUE.
                        if (!warned && (!MathUtil.isFinite(currentX) || !MathUtil.isFinite(currentY)))
                        {
                            logger.warning(strings[4] + source + strings[6] + reader2.getLineNumber() + "" + line);
                            warned = true;
                        }
    
                        // Coordinates round half to even, so x 10.5 goes to column 10 and 11.5 to
                        // column 12; the line number is passed along with each entry.
                        PropertyMapBuilder.put(builder, (int) Math.rint(currentX), (int) Math.rint(currentY), propertyValue, reader2.getLineNumber());
                    }
                    rowCount++;
                } catch (Exception e)
                {
                    // Any exception from a line, such as NumberFormatException from an unparsable
                    // token, is logged with the source and line number, and that line is skipped
                    // without advancing rowCount; parsing goes on with the next line.
                    logger.warning(strings[4] + source + strings[5] + reader2.getLineNumber() + strings[3] + line + strings[2] + e.getMessage());
    
                    e.printStackTrace();
                }
                // Interruption is checked whenever rowCount is a multiple of 100, including 0
                // before any line is counted, and since failing lines leave rowCount unchanged the
                // check repeats for them; the exception still passes through the finally that
                // closes the reader.
                if ((rowCount % 100) == 0 && Thread.currentThread().isInterrupted())
                    throw new WrappedInterruptedException();
            }
        } finally
        {
            reader2.close();
        }

        if (logger.isLoggable(Level.FINE))
        {
            System.err.printf(strings[8], source, (System.nanoTime() - start) * 1E-6);
        }
        
        // The grid is built only after the whole input has been read.
        PropertyGrid result = builder.toPropertyMap();
        
        logger.info(strings[7] + source + strings[1] + result);

        return result;
    }

    /**
     * Package access to the shared logger.
     */
    static Logger getLogger()
    {
        return logger;
    }

    /**
     * Package access to the shared IdentityMapper.
     */
    static ColumnMapper getConverter()
    {
        return converter;
    }
    
    /**
     * Returns the input's characters, XOR-ing the one character with a fixed key only when the
     * input has exactly one character.
     */
    private static char[] toXorChars(final String keyword)
    {
        final char[] p = keyword.toCharArray();
        if (p.length == 1) {
            p[0] ^= 125;
        }
        return p;
    }
    
    /**
     * XORs each character in place with a key chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decodeString(final char[] s)
    {
        for (int x = 0; x < s.length; ++x) {
            int key;
            switch (x % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 125;
                    break;
            }
            s[x] = (char) (s[x] ^ key);
        }
        return new String(s).intern();
    }
}
