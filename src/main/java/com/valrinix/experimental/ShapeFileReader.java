/*
 * Turns a file into a file-backed product for the viewer: shapefile features become shapes or
 * points, a GeoTIFF becomes a georeferenced image, and three text formats become point lists,
 * polylines or one polygon path. load picks a reader by testing the file against the static
 * FileNameFilter constants in a fixed order, with the line-file reader as the fallback. Readers
 * report non-fatal problems to the caller's MessageList and keep reading. Message text and the
 * field separator come from the strings table filled in the static initialiser.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.FileBasedProduct;
import com.valrinix.experimental.viewer.model.HorizonImage;
import com.valrinix.experimental.viewer.model.PointFileModel;
import com.valrinix.experimental.viewer.model.ShapeFileModel;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.Message;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.data.DataSourceException;
import org.geotools.data.DataStore;
import org.geotools.data.FileDataStoreFinder;
import org.geotools.factory.Hints;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.gce.geotiff.GeoTiffReader;
import org.geotools.geometry.jts.LiteShape2;
import org.opengis.feature.Feature;
import org.opengis.geometry.Envelope;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * Parses supported file formats and creates a file-backed product from it.
 */
public class ShapeFileReader {

    /**
     * Read by index: entry 2 is the separator pattern given to String.split, 6 the unreadable-line
     * warning, 9 the read-failure error, 7 and 8 wrap a rejected point's coordinates, and 0, 1, 3,
     * 4 and 5 are the polygon-file messages.
     */
    private static final String[] strings;
    /**
     * Filters tested by load; each is built from one string and a string array, and
     * lineFileFormat's array has two entries.
     */
    public static final FileNameFilter pointFileFormat;
    public static final FileNameFilter shapeFileFormat;
    public static final FileNameFilter geoTiffFormat;
    public static final FileNameFilter lineFileFormat;
    public static final FileNameFilter polygonFileFormat;

    public static final String stringTable;


    static {
        // Every entry is filled below during class initialisation, which completes before any
        // static method can run.
        strings = new String[]{null, null, null, null, null, null, null, null, null, null};

        stringTable = decodeString(encodeChars(""));
        strings[0] = decodeString(encodeChars(""));
        strings[1] = decodeString(encodeChars(""));
        strings[2] = decodeString(encodeChars(""));
        strings[3] = decodeString(encodeChars(""));
        strings[4] = decodeString(encodeChars(""));
        strings[5] = decodeString(encodeChars(""));
        strings[6] = decodeString(encodeChars(""));
        strings[7] = decodeString(encodeChars(""));
        strings[8] = decodeString(encodeChars(""));
        strings[9] = decodeString(encodeChars(""));

        pointFileFormat = new FileNameFilter(decodeString(encodeChars("")), new String[]{
                decodeString(encodeChars(""))
        });
        shapeFileFormat = new FileNameFilter(decodeString(encodeChars("")), new String[]{
                decodeString(encodeChars(""))
        });
        geoTiffFormat = new FileNameFilter(decodeString(encodeChars("")), new String[]{
                decodeString(encodeChars(""))
        });
        lineFileFormat = new FileNameFilter(decodeString(encodeChars("")),
                new String[]{
                        decodeString(encodeChars("")), decodeString(encodeChars(""))
                });
        polygonFileFormat = new FileNameFilter(decodeString(encodeChars("")), new String[]{
                decodeString(encodeChars(""))
        });
    }


    /**
     * Loads the contents of the specified file and wraps it up as a new product.
     * The loader is chosen by matching the file against the known file filters.
     *
     * @param selectedFile the file containing a supported product.
     * @return the product read from the file.
     * @throws IOException if the underlying file cannot be read
     */
    public static FileBasedProduct load(File selectedFile, MessageList outcome) throws IOException {
        // Returns at the first matching filter, so a file that matches several is read by the
        // earlier branch, and a file matching none goes to loadLineFile. The branches pair
        // geoTiffFormat with loadShapeFile, lineFileFormat with loadGeoTiff, polygonFileFormat
        // with loadPolygonFile and shapeFileFormat with loadPointFile. loadPolygonFile can return
        // null, so load can too.
        if (geoTiffFormat.matchesFile(selectedFile))
            return loadShapeFile(selectedFile, outcome);
        if (lineFileFormat.matchesFile(selectedFile))
            return loadGeoTiff(selectedFile, outcome);
        if (polygonFileFormat.matchesFile(selectedFile))
            return loadPolygonFile(selectedFile, outcome);
        if (shapeFileFormat.matchesFile(selectedFile))
            return loadPointFile(selectedFile, outcome);
        return loadLineFile(selectedFile, outcome);
    }


    /**
     * Loads product from a shape file and wraps it into a model object.
     *
     * @param shapeFile   the file to read from.
     * @param validations list to receive non-fatal messages issued during file
     *                        analyses.
     * @return a shape model if any non-point geometry was found, otherwise a point model.
     * @throws IOException if something went wrong during shape-reading phase.
     */
    private static FileBasedProduct loadShapeFile(File shapeFile, MessageList validations) throws IOException {
        DataStore geoData = FileDataStoreFinder.getDataStore(shapeFile.toURI().toURL());
        // Only the first feature type of the data store is read; any further types are left out.
        FeatureCollection featureSet = geoData.getFeatureSource(geoData.getTypeNames()[0]).getFeatures();

        List<Shape> lines = new ArrayList<>();
        List<Point2D> points = new ArrayList<>();

        int cpyResult = ProjectLoader2.verifyChecksumResults;
        // When ProjectLoader2.verifyChecksumResults is zero the loop visits every feature;
        // otherwise it stops after the first one it stores.
        FeatureIterator fIt = featureSet.features();
        try {
            while (true) {
                if (!fIt.hasNext())
                    break;

                Feature feature = fIt.next();
                Geometry geoGeometry = ((Geometry) feature.getDefaultGeometryProperty().getValue());

                if (!(geoGeometry instanceof Point)) {
                    // Non-point geometries are wrapped as AWT Shapes with no transform and no
                    // decimation, so coordinates stay in the file's own units.
                    LiteShape2 ls2 = new LiteShape2(geoGeometry, null, null, false);
                    lines.add(ls2);
                    if (cpyResult != 0)
                        break;
                    continue;
                }

                Point pt = (Point) geoGeometry;
                // points with both coordinates within 180 are reported and skipped
                if (Math.abs(pt.getX()) <= 180 && Math.abs(pt.getY()) <= 180) {
                    String exc = strings[7] + pt.getX() + "" + pt.getY() + strings[8];
                    validations.addItem(Message.error(exc));
                    if (cpyResult == 0)
                        continue;
                }

                points.add(new Point2D.Double(pt.getX(), pt.getY()));

                if (cpyResult == 0)
                    continue;
                lines.add(new LiteShape2(geoGeometry, null, null, false));
                break;
            }
        } catch (TransformException te) {
            // Checked GeoTools exceptions from building a LiteShape2 are rethrown as IOException,
            // so load keeps one checked exception type.
            throw new IOException(te);

        } catch (FactoryException fe) {
            throw new IOException(fe);

        } catch (IllegalArgumentException ia) {
            throw new ValidationException(ia);

        } finally {
            // Closing the iterator here releases the feature reader even when a geometry fails to
            // convert.
            fIt.close();
        }

        // One non-point geometry is enough for a shape model, and the collected points are then
        // dropped; a file with no features gives an empty PointFileModel.
        if (!lines.isEmpty())
            return new ShapeFileModel(shapeFile, lines.toArray(new Shape[0]));

        return new PointFileModel(shapeFile, points.toArray(new Point2D[0]));
    }


    /**
     * Loads product from a file in GeoTIFF format.
     */
    private static FileBasedProduct loadGeoTiff(File tiffFile, MessageList validations) throws IOException {
        GeoTiffReader tiffReader;

        try {
            // The hint forces longitude-first axis order, so envelope dimension 0 is x and
            // dimension 1 is y in the rectangle below.
            tiffReader = new GeoTiffReader(tiffFile, new Hints(Hints.FORCE_LONGITUDE_FIRST_AXIS_ORDER, true));
        } catch (DataSourceException dse) {
            throw new IOException(dse);
        }

        GridCoverage2D tiffGrid = tiffReader.read(null);
        Envelope boundingEnv = tiffGrid.getEnvelope();

        // Built from the lower corner and the spans, e.g. an envelope from (10, 50) to (12, 53)
        // gives x 10, y 50, width 2, height 3.
        Rectangle2D.Double boundary = new Rectangle2D.Double(
                boundingEnv.getMinimum(0),
                boundingEnv.getMinimum(1),
                boundingEnv.getSpan(0),
                boundingEnv.getSpan(1));

        RenderedImage imageContent = tiffGrid.getRenderedImage();

        GraphicsUtils.checkRenderable(imageContent);
        return new HorizonImage(tiffFile, imageContent, boundary);
    }


    /**
     * Loads a "line file" and turns it into a product.
     * <ul>
     * <li> Every data line holds two values, 'x y'.
     * <li> Consecutive data lines form one path.
     * <li> An empty line ends the current path.
     * <li> A line that cannot be parsed is reported and also ends the current path.
     * </ul>
     */
    private static ShapeFileModel loadLineFile(File shapeFile, MessageList validations) throws FileNotFoundException, IOException {
        List<Shape> lines = new ArrayList<>();

        // Opened before the try, so a missing file throws FileNotFoundException to the caller with
        // nothing left open.
        LineNumberReader lineReader = new LineNumberReader(new FileReader(shapeFile));
        int cpyResult = ProjectLoader2.verifyChecksumResults;

        try {
            String curLine;
            boolean inBlock = false;
            GeneralPath curS = null;
            // Counts every physical line, skipped ones included, so warnings cite 1-based line
            // numbers as they appear in the file.
            int lnCount = 0;

            while (true) {
                curLine = lineReader.readLine();
                if (curLine == null)
                    break;

                lnCount++;

                curLine = curLine.trim();

                if (curLine.startsWith("") && cpyResult == 0)
                    continue;

                // Trimming comes first, so whitespace-only lines also end the current path.
                if (curLine.equals("")) {
                    inBlock = false;
                    if (cpyResult == 0)
                        continue;
                }

                // Only lines that split into exactly two fields are taken as points.
                String[] items = curLine.split(strings[2]);
                if (items.length == 2) {
                    try {
                        // Parsed as double and narrowed to float, since GeneralPath stores float
                        // coordinates.
                        float curX = (float) Double.parseDouble(items[0]);
                        float curY = (float) Double.parseDouble(items[1]);

                        if (inBlock) {
                            curS.lineTo(curX, curY);
                            if (cpyResult == 0)
                                continue;
                        }

                        // A pair that opens a block stores the previous path first, so each path
                        // is added once, either here when the next begins or after the loop; a
                        // one-line block gives a path with only a moveTo.
                        if (curS != null) {
                            lines.add(curS);
                        }
                        curS = new GeneralPath();
                        curS.moveTo(curX, curY);
                        inBlock = true;
                        continue;

                    } catch (NumberFormatException e) {
                        // reported below as an unreadable line
                    }
                }

                // Reached for lines without two fields or with a number that does not parse;
                // ending the block means the next valid pair starts a new path.
                inBlock = false;
                validations.addItem(Message.warningFormatted(strings[6],
                    new Object[]{shapeFile.getName(), Integer.valueOf(lnCount)}));
                if (cpyResult != 0)
                    break;
            }

            if (curS != null) {
                lines.add(curS);
            }
        } finally {
            lineReader.close();
        }

        return new ShapeFileModel(shapeFile, lines.toArray(new Shape[0]));
    }


    /**
     * Loads a product from a file that contains a plain list of points,
     * one 'x y' pair per line.
     */
    private static FileBasedProduct loadPointFile(File shapeFile, MessageList validations) {

        // Unlike the other text readers, read failures are reported to validations rather than
        // thrown, and the points read so far are still returned.
        List<Point2D> points = new ArrayList<>();
        LineNumberReader lineReader = null;
        int cpyResult = ProjectLoader2.verifyChecksumResults;

        try {
            // Opened inside the try, so a missing file becomes an error message and an empty
            // model.
            lineReader = new LineNumberReader(new FileReader(shapeFile));
            String curLine;
            int lnCount = 0;

            while (true) {
                curLine = lineReader.readLine();
                if (curLine == null)
                    break;

                lnCount++;
                curLine = curLine.trim();

                if (curLine.startsWith("") && cpyResult == 0)
                    continue;
                if (curLine.equals("") && cpyResult == 0)
                    continue;

                String[] items = curLine.split(strings[2]);
                // A line without two fields is warned about and skipped here, while a two-field
                // line that fails to parse is warned about in the catch below, so each bad line
                // gives one warning.
                if (items.length != 2) {
                    validations.addItem(Message.warningFormatted(strings[6], new Object[]{shapeFile.getName(), Integer.valueOf(lnCount)}));
                    if (cpyResult == 0)
                        continue;
                }

                try {
                    float curX;
                    float curY;
                    curX = (float) Double.parseDouble(items[0]);
                    curY = (float) Double.parseDouble(items[1]);
                    // Values keep only float precision after widening back, e.g. 6200000.3 is
                    // stored as 6200000.5.
                    points.add(new Point2D.Double(curX, curY));
                } catch (NumberFormatException e) {
                    validations.addItem(Message.warningFormatted(strings[6], new Object[]{shapeFile.getName(), Integer.valueOf(lnCount)}));
                }

                if (cpyResult == 0)
                    continue;
                break;
            }

        } catch (IOException e) {
            // The error carries the file name and the exception message.
            validations.addItem(Message.errorFormatted(strings[9],
                new Object[]{shapeFile.getName(), e.getMessage()}));
        } finally {
            // Null when the FileReader constructor failed before assignment.
            if (lineReader != null) {
                try {
                    lineReader.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }

        return new PointFileModel(shapeFile, points.toArray(new Point2D[0]));
    }


    /**
     * Loads product from a text file containing a polygon description.
     * Header lines give the expected point count, which is checked against
     * the number of points read.
     */
    private static ShapeFileModel loadPolygonFile(File shapeFile, MessageList validations) throws FileNotFoundException, IOException {
        // Every polygon goes into this one GeneralPath; each header resets the block so the next
        // point starts a new subpath, and the product holds a single Shape.
        GeneralPath s = new GeneralPath();
        LineNumberReader lineReader = new LineNumberReader(new FileReader(shapeFile));
        int cpyResult = ProjectLoader2.verifyChecksumResults;

        try {
            // expectedPointCount comes from the sixth field of the latest header, and
            // actualPointCount counts points read since it. Points before the first header are
            // checked against 0, so they raise a mismatch warning.
            int expectedPointCount = 0;
            int actualPointCount = 0;
            String curLine;
            int lnCount = 0;
            // Set once any point parses; if none does, the method reports an error and returns
            // null.
            boolean dataStateValid = false;
            boolean inBlock = false;

            while (true) {
                curLine = lineReader.readLine();
                if (curLine == null) {
                    break;
                }

                lnCount++;
                curLine = curLine.trim();

                if (curLine.isEmpty() && cpyResult == 0)
                    continue;
                if (curLine.startsWith("") && cpyResult == 0)
                    continue;

                String[] items = curLine.split(strings[2]);

                if (items[0].equals("")) {
                    // Closes the previous polygon, e.g. a header that expected 12 points after 11
                    // were read gives a warning citing 12 and 11.
                    if (expectedPointCount != actualPointCount) {
                        validations.addItem(Message.warningFormatted(strings[4], new Object[]{shapeFile.getName(), Integer.valueOf(lnCount), Integer.valueOf(expectedPointCount), Integer.valueOf(actualPointCount)}));
                    }
                    inBlock = false;
                    actualPointCount = 0;
                    // A header with fewer than six fields is warned about and sets the expected
                    // count to 0.
                    if (items.length < 6) {
                        validations.addItem(Message.warningFormatted(strings[3], new Object[]{shapeFile.getName(), Integer.valueOf(lnCount)}));
                        expectedPointCount = 0;
                        if (cpyResult == 0)
                            continue;
                    }
                    try {
                        expectedPointCount = Integer.parseInt(items[5]);
                        continue;
                    } catch (NumberFormatException nfe) {
                        if (cpyResult == 0)
                            continue;
                    }
                }

                // An odd field count is warned about, but pairs are still read and the last value
                // is ignored, e.g. 5 values give pairs from fields 0-1 and 2-3.
                if (items.length % 2 != 0) {
                    validations.addItem(Message.warningFormatted(strings[5], new Object[]{shapeFile.getName(), Integer.valueOf(lnCount)}));
                }

                for (int i = 0; i < items.length - 1; i += 2) {
                    try {
                        float curX = (float) Double.parseDouble(items[i]);
                        float curY = (float) Double.parseDouble(items[i + 1]);

                        if (!inBlock) {
                            s.moveTo(curX, curY);
                        } else {
                            s.lineTo(curX, curY);
                            if (cpyResult != 0)
                                s.moveTo(curX, curY);
                        }

                        inBlock = true;
                        dataStateValid = true;
                        actualPointCount++;
                    } catch (NumberFormatException nfe) {
                        //ignore
                    }
                    if (cpyResult != 0)
                        break;
                }

                if (cpyResult == 0)
                    continue;
                break;
            }

            // Checks the last polygon, which no later header closes.
            if (expectedPointCount != actualPointCount) {
                validations.addItem(Message.warningFormatted(strings[1], new Object[]{shapeFile.getName(), Integer.valueOf(lnCount), Integer.valueOf(expectedPointCount), Integer.valueOf(actualPointCount)}));
            }

            if (!dataStateValid) {
                validations.addItem(Message.errorFormatted(strings[0], new Object[]{shapeFile.getName()}));
                return null;
            }

        } finally {
            lineReader.close();
        }

        return new ShapeFileModel(shapeFile, new Shape[]{s});
    }

    /**
     * Flips the bits of a one-character input with a fixed key; longer or empty inputs come back
     * unchanged as a char array.
     */
    private static char[] encodeChars(String str) {
        char[] chars = str.toCharArray();

        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ '{');
        }
        return chars;
    }

    /**
     * XORs each char with a key that repeats every five positions, changes the passed array in
     * place and returns the interned string.
     */
    private static String decodeString(char[] mutator) {
        for (int i = 0, dim = mutator.length; i < dim; ++i) {
            mutator[i] = (char) (mutator[i] ^ (char) (
                    i % 5 == 0 ? 'e' : i % 5 == 1 ? 'd' : i % 5 == 2 ? '-' : i % 5 == 3 ? 'c' : '{'));
        }
        return new String(mutator).intern();
    }

}
