/*
 * Builds MultiPropertyMap objects from files, text, extents and polygon sets through the one
 * instance returned by getInstance. The loadFile methods all end in loadFileWithOptions. It checks
 * the column count, logs the file size against maxSizeMb, and builds a CachedDataset-backed map in
 * a SpatialCS chosen by spatialFor; the checked variant then wraps every map with toBilinear.
 * interpolate samples a base map over a seismic survey and fills a grid with an obstacle-avoiding
 * interpolator limited by the given polygons.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.geostat.FallbackInterpolator;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.propertymap.BilinearPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyMapIo;
import com.valrinix.earth.propertymap.PropertyMapLoader;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.earth.propertymap.RecordingPropertyMap;
import com.valrinix.earth.well.log.LogRowParser;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridValueMap;
import com.valrinix.experimental.PropertySampler;
import com.valrinix.experimental.horizon.processes.ObstacleAvoidingInterpolator;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.CachedGrid2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.serialisation.Memento;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class PropertyFactory {
    public static int bufferLimit = 15;
    /**
     * Size in megabytes above which a file counts as too large for memory unless loadIntoMemory is
     * set.
     */
    public static int maxSizeMb;
    private static PropertyFactory instance;
    private static final Logger logger;
    /**
     * Texts indexed by the methods below, as log formats, error parts and the keyword that
     * loadFromText compares.
     */
    private static String[] messages = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    /**
     * Copies text's chars, and XORs the single char with 18 only when there is exactly one.
     */
    private static char[] toXorChars(String text) {
        char[] rawChars = text.toCharArray();
        if (rawChars.length == 1) {
            rawChars[0] ^= 18;
        }
        return rawChars;
    }

    // XOR-decodes an embedded string with a five-value rolling key
    private static String decodeString(char[] in) {
        char[] out = in;
        for (int i = 0, len = out.length; i < len; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 18;
                    break;
            }
            out[i] = (char) (out[i] ^ key);
        }
        return new String(out).intern();
    }

    static {
        // Integer.getInteger reads a system property and falls back to 200 if it is absent or not
        // a valid integer.
        maxSizeMb = Integer.getInteger(decodeString(toXorChars("")), 200);
        instance = new PropertyFactory();
        logger = Logger.getLogger(PropertyFactory.class.getName());
    }

    public static PropertyFactory getInstance() {
        return instance;
    }

    /**
     * Loads a property from the given file.
     *
     * @param file - file to use
     */
    public MultiPropertyMap loadFile(final File file) throws FileNotFoundException {
        // Passes true, which loadFileWithFlag forwards as loadIntoMemory.
        return loadFileWithFlag( true, file);
    }

    public MultiPropertyMap loadFileChecked(final File file) throws FileNotFoundException {
        return loadFileCheckedWithFlag( true, file);
    }

    public MultiPropertyMap loadFileWithFlag( final boolean spatialSort, final File file) throws FileNotFoundException {
        // Uses the default SpatialCS from spatialFor(null) as the Space, and passes the
        // spatialSort value on as loadIntoMemory.
        return loadFileInSpaceWithFlag( spatialSort, spatialFor(null), file);
    }

    private MultiPropertyMap loadFileCheckedWithFlag( final boolean spatialSort, final File file) throws FileNotFoundException {
        // Runs the same load as loadFileWithFlag, then rewraps every map of the result as a
        // BilinearPropertyMap.
        return toBilinear(loadFileWithOptions( spatialSort, true, spatialFor(null), file));
    }

    public MultiPropertyMap loadFileInSpace(Space space,final File file) throws FileNotFoundException {
        return loadFileInSpaceWithFlag( true, space, file);
    }

    public MultiPropertyMap loadFileInSpaceWithFlag( final boolean loadIntoMemory, final Space space, final File file) throws FileNotFoundException {
        return loadFileWithOptions( loadIntoMemory, true, space, file);
    }

    public MultiPropertyMap toBilinear( MultiPropertyMap property) {
        PropertyMap2 primaryProperty = property.getPrimaryProperty();
        // The new group keeps the old name but gets the location derived from its new primary, not
        // the old group's location.
        MultiPropertyMap newProperty = new MultiPropertyMap(property.getName(), new BilinearPropertyMap(primaryProperty));
        for (PropertyMap2 propertyMap : (List<PropertyMap2>) property.getProperties()) {
            // Skips the old primary by equals, because it is already wrapped as the new primary.
            // Each wrapped map must still pass addProperty's extents check.
            if (!propertyMap.equals(primaryProperty)) {
                newProperty.addProperty(new BilinearPropertyMap(propertyMap));
            }
            if (GridExtent.debugFlag != 0) {
                break;
            }
        }
        return newProperty;
    }

    public MultiPropertyMap toRecording( MultiPropertyMap property) {
        PropertyMap2 primaryProperty = property.getPrimaryProperty();
        // Same rewrap as toBilinear, but each map is wrapped in a RecordingPropertyMap.
        MultiPropertyMap newProperty = new MultiPropertyMap(property.getName(), new RecordingPropertyMap(primaryProperty));
        for (PropertyMap2 propertyMap : (List<PropertyMap2>) property.getProperties()) {
            if (!propertyMap.equals(primaryProperty)) {
                newProperty.addProperty(new RecordingPropertyMap(propertyMap));
            }
            if (GridExtent.debugFlag != 0) {
                break;
            }
        }
        return newProperty;
    }

    public MultiPropertyMap loadFileWithOptions(final boolean loadIntoMemory, final boolean useDefaultThreshold, final Space space, final File file) throws FileNotFoundException {
        int columnCount = countColumns( file);
        // Only 3 or 4 columns are accepted; the -1 that countColumns returns when it finds no row
        // is rejected as well.
        if (columnCount != 3 && columnCount != 4) {
            throw new ValidationException(messages[8] + file.getName() + messages[7]);
        }
        // Example: a 314572800-byte file is 300 MB, so with maxSizeMb at 200 enoughMemory is true
        // only when loadIntoMemory is set.
        double sizeMb = (double) file.length() / 1048576.0;
        boolean enoughMemory = sizeMb <= (double) maxSizeMb || loadIntoMemory;
        logger.info(String.format(messages[6], sizeMb, maxSizeMb, enoughMemory, loadIntoMemory, FileNames.displayName(file.getPath())));
        MultiPropertyMap multiProperty = createProperty( space, file, useDefaultThreshold);
        if (GridExtent.debugFlag != 0) {
            ++Memento.counter;
        }
        return multiProperty;
    }

    private SpatialCS spatialFor(Space space) {
        // With no space, the default surface transform is paired with the time-depth frame.
        // Otherwise SpatialCS.of(space) is tried, and on CoordinateException the space's surface
        // from CoordinateFactory is paired with the time-depth frame.
        if (space == null) {
            SpatialCS spatialCs = CoordinateFactory.fromSurfaceAndVertical(CoordinateFactory.defaultTransform(),
                    CoordinateFactory.timeDepthFrame());
            if (GridExtent.debugFlag == 0) {
                return spatialCs;
            }
        }
        try {
            SpatialCS spatialCs;
            spatialCs = SpatialCS.of(space);
            return spatialCs;
        }
        catch (CoordinateException e) {
            return CoordinateFactory.fromSurfaceAndVertical(CoordinateFactory.findSurface(space), CoordinateFactory.timeDepthFrame());
        }
    }

    private MultiPropertyMap createProperty(Space space, final File file, boolean useDefaultThreshold) {
        // spatialFor(space) is called separately for the dataset and for the map's location. The
        // primary map comes from the dataset's getY().
        final PropertyMap2 propertyMap = new CachedDataset( spatialFor(space), file).getY();
        return new MultiPropertyMap( FileNames.displayName(file.getName()), propertyMap, spatialFor(space));
    }

    /**
     * Splits the row where the loop stops on space, comma or tab and returns the token count, or
     * -1 if the file ends first. Any IOException, including a missing file, is rethrown as
     * RuntimeException, and the reader is closed in finally.
     */
    private int countColumns( final File file) {
        String row;
        try {
            BufferedReader in = new BufferedReader( new FileReader( file));
            try {
                do {
                    if ((row = in.readLine()) != null) continue;
                    int n = -1;
                    return n;
                } while (row.startsWith(""));
                int n = LogRowParser.splitTokens(row, 3, ' ', ',', '\t').length;
                return n;
            }
            finally {
                in.close();
            }
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public MultiPropertyMap loadWithExtent( Extent2 volumeExtent, String propertyFilename, Unit depthUnit) throws IOException {
        long start = System.currentTimeMillis();
        GriddedData data = PropertyMapIo.getInstance().readFile(propertyFilename);
        Extent2 dataExtent = data.getExtents();
        // The file's data becomes the primary map, of class TIME in depthUnit, over the data's own
        // extents.
        BilinearPropertyMap w = new BilinearPropertyMap(data, dataExtent, "", PropertyWorkflowClass.TIME, depthUnit);
        // Adds a DEPTH property in metres, built over the same extents and driven by the time map
        // w.
        TravelTimeProperty m = new TravelTimeProperty(this, dataExtent, messages[1], PropertyWorkflowClass.DEPTH, SI.METER, w);
        MultiPropertyMap multiProperty = new MultiPropertyMap(FileNames.displayName(propertyFilename), w);
        multiProperty.addProperty(m);
        // Prints the elapsed milliseconds to standard output through the messages[0] format, not
        // through the logger.
        System.out.printf(messages[0], System.currentTimeMillis() - start);
        if (Memento.counter != 0) {
            ++GridExtent.debugFlag;
        }
        return multiProperty;
    }

    /**
     * Tries three readings in order, e.g. "2.5" parses and gives a constant of 2.5. Text that is
     * not a number is loaded as a checked file. If that load throws anything, a case-insensitive
     * match with messages[2] gives a constant of 0.0, and any other text raises IOException.
     */
    public MultiPropertyMap loadFromText( String propertyText) throws IOException {
        try {
            double propertyValue;
            propertyValue = Double.parseDouble(propertyText);
            return new ConstantProperty(propertyText, propertyValue);
        }
        catch (NumberFormatException ex) {
            try {
                return getInstance().loadFileChecked(new File(propertyText));
            }
            catch (Exception ex2) {
                if (propertyText.equalsIgnoreCase(messages[2])) {
                    return new ConstantProperty("", 0.0);
                }
                throw new IOException(messages[4] + propertyText + messages[3]);
            }
        }
    }

    public MultiPropertyMap loadWithCoordinateSystem( CoordinateSystem coordinateSystem, String filename) throws IOException {
        // Loads through PropertyMapLoader in the given coordinate system; the group then derives
        // its location from the loaded map.
        FallbackInterpolator propertyMap = PropertyMapLoader.getInstance().loadFile(coordinateSystem, new File(filename));
        return new MultiPropertyMap(FileNames.displayName(filename), propertyMap);
    }

    public MultiPropertyMap interpolate(GeoReference seismicSurvey, MultiPropertyMap baseProperty, Graph2[] polygons) {
        // With null or empty polygons, baseProperty itself is returned, not a copy.
        if (polygons == null || polygons.length == 0) {
            return baseProperty;
        }
        MillisecondUnit s = MillisecondUnit.INSTANCE;
        PropertyMap2 basePr = baseProperty.getPrimaryProperty();
        // Samples the base group's primary map over the survey in milliseconds.
        DataVolume volume = PropertySampler.create(seismicSurvey, basePr, s);
        Series xSeries = volume.getXSeries();
        Series ySeries = volume.getYSeries();
        Mapping projection = seismicSurvey.getProjection();
        Point2D.Double minY = new Point2D.Double(xSeries.getMinValue(), ySeries.getMinValue());
        Point2D.Double maxY = new Point2D.Double(xSeries.getMinValue(), ySeries.getMaxValue());
        Point2D.Double minX = new Point2D.Double(xSeries.getMaxValue(), ySeries.getMinValue());
        Point2D.Double maxX = new Point2D.Double(xSeries.getMaxValue(), ySeries.getMaxValue());
        Point2D pMinY = projection.mapPoint(minY);
        Point2D pMaxY = projection.mapPoint(maxY);
        Point2D pMinX = projection.mapPoint(minX);
        // Projects the four corners of the sampled grid and takes the larger squared diagonal plus
        // 1. Example: corners (0,0), (0,4), (3,0) and (3,4) give diagonals of 25 each, so the
        // bound is 26.
        double maxDistanceSquare = Math.max(pMinY.distanceSq(projection.mapPoint(maxX)), pMaxY.distanceSq(pMinX)) + 1.0;
        ObstacleAvoidingInterpolator oai = new ObstacleAvoidingInterpolator(volume, xSeries, ySeries, projection, 1, 20, maxDistanceSquare, false, polygons);
        ModelComponent grid = new ModelComponent(this, xSeries, ySeries, s, volume, oai);
        // The interpolated grid is cached through CachedGrid2D and exposed as a map over the base
        // primary's extents.
        CachedGrid2D gr = new CachedGrid2D(grid);
        GridValueMap gvm = new GridValueMap(basePr.getExtents(), gr);
        // The result's name is messages[5] followed by the base group's name.
        return new MultiPropertyMap(messages[5] + baseProperty.getName(), gvm);
    }
}
