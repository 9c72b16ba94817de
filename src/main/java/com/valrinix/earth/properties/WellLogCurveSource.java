/*
 * Serves per-position traces and well curves for a 2D survey by reading per-line volumes from
 * files under a project path. The constructor fixes the vertical extent from the first sorted line
 * whose volume loads and joins it to the project's horizontal extents. A lookup at (x, y) finds
 * the nearest line through a tree built once per survey and held in a static single-entry cache,
 * then reads that line's trace at its nearest CMP. Line volumes and well volumes are cached
 * separately, each filled with a check, lock and recheck so concurrent callers load an entry once.
 */
package com.valrinix.earth.properties;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.arbline.CommonMidpointPoint;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.project.Survey2D;
import com.valrinix.earth.project.Survey2DLine;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.curve.WellSeismicCalc;
import com.valrinix.lib.math.kriging.DoubleTreeBuilder;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.earth.properties.process.interp.Interpolated3DProperty;
import com.valrinix.earth.properties.source.dugio.DugioVolumeLoader;
import com.valrinix.util.math.MathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.map.LRUMap;
import org.jscience.physics.units.Unit;

public class WellLogCurveSource extends AbstractProperty2 {

    /**
     * Built once at class load; code below refers to entries only by index, so reordering or
     * removing entries changes which text each log and exception uses.
     */
    private static String[] messages = {decrypt(toChars("")),
            decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
            decrypt(toChars("")), decrypt(toChars("")),
            decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")), decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars(""))};

    /**
     * Throws IllegalArgumentException naming the project path when no line yields a volume,
     * because without one there is no vertical extent.
     */
    public WellLogCurveSource(Survey2D project, String projectPath) {
        setSurvey(project.getSurvey());
        this.project = project;
        this.projectPath = projectPath;
        // Sorting a copy leaves the project's own list order untouched, while the comparator
        // decides which line is tried first for the vertical extent.
        final List<Survey2DLine> list = new ArrayList<Survey2DLine>(project.getLines());
        final ProjectOrderComparator sorter = new ProjectOrderComparator(this);
        Collections.sort(list, sorter);

        Extent zExt = null;
        for (Survey2DLine line : list) {
            ProjectProperty curve = loadWellLog(line);
            if (curve != null) {
                zExt = (Extent) curve.getExtents().get(2);
                break;
            }
        }
        if (zExt == null) {
            throw new IllegalArgumentException(messages[13] + projectPath);
        }
        final Extent2 projectExts = project.getExtents();

        // X and y extents come from the project and z from the loaded line, so every later volume
        // must match this z extent or loadWellLog rejects it.
        setExtents(CoordinateFactory.compose(
                projectExts.getCentre(),
                CoordinateFactory.fromDimensions(zExt.getDimension()))
                .withExtents((Extent) projectExts.get(0), (Extent) projectExts.get(1), zExt));
    }

    /**
     * Returns null when no line volume can be found for the well; otherwise samples the volume
     * through an interpolating wrapper over depthExt.
     */
    @Override
    public UniformSampleCurve getCurve(Well3 well, Unit unit, Extent depthExt) {
        ProjectProperty prop = getWellLog(well);
        if (prop == null) return null;
        final Unit u = unit;
        final Interpolated3DProperty seis = new Interpolated3DProperty(prop);
        return WellSeismicCalc.deriveProjectTrace(well, seis, prop.getProject(), u, depthExt);
    }

    /**
     * Locate and read quantity curve for a specific well into memory.
     * @param well well to load curve for.
     *
     * @return quantity curve for well, or null if no curves are found.
     */
    public ProjectProperty getWellLog(Well3 well) {

        // Only successful loads are cached, so a well with no usable line repeats the full search
        // on every call; the cache keeps the 12 most recently used wells.
        ProjectProperty curve = (ProjectProperty) wellCache.get(well);
        if (curve == null) {
            synchronized (wellCache) {
                curve = (ProjectProperty) wellCache.get(well);
                if (curve == null) {
                    Map<Survey2DLine, Double> dist = well.getDistancesByProject(project);
                    OUTER:
                    for (Survey2DLine line : dist.keySet()) {
                        // The distance, rounded to one decimal, is used only in the log text.
                        final String distance = MathUtil.formatDecimal(dist.get(line), 1);
                        final String str = line.getName() + messages[6] + well.getName()
                                + messages[7] + distance
                                + messages[4] + projectPath;
                        // Lines are tried in the order of the distance map's keys, and the first
                        // line that has a data file and loads becomes the well's volume.
                        if (hasDataFile(line)) {
                            curve = loadWellLog(line);
                            if (curve != null) {
                                LOGGER.info(messages[3] + str);
                                wellCache.put(well, curve);
                                break OUTER;
                            } else {
                                LOGGER.warning(messages[5] + str);
                            }
                        } else {
                            LOGGER.warning(messages[5] + str);
                        }
                    }
                }
            }
        }
        return curve;
    }

    static boolean isAvailable(WellLogCurveSource source, Survey2DLine line) {
        return source.hasDataFile(line);
    }

    private boolean hasDataFile(Survey2DLine line) {
        // A line has data when a file named from the line name plus a fixed suffix exists directly
        // under the project path.
        final File copyBinFile = new File(projectPath + File.separator + line.getName() + messages[14]);
        return copyBinFile.exists();
    }

    /**
     * Cache of line volumes as and when loaded.
     */
    private Map wellLoadCache = Collections.synchronizedMap(new WeakHashMap());

    /**
     * A null result is still stored, but it reads back as null, so that line is retried on the
     * next call. A z extent that differs from this source's raises an exception that the general
     * catch logs at WARNING, and that volume is not cached. IOExceptions are logged only at FINE.
     * The z check is skipped while this source has no extents.
     */
    private ProjectProperty loadWellLog(Survey2DLine line) {
        ProjectProperty feet = (ProjectProperty) wellLoadCache.get(line);
        if (feet == null) {
            synchronized (wellLoadCache) {
                feet = (ProjectProperty) wellLoadCache.get(line);
                if (feet == null) {
                    try {
                        feet = dugioSource.loadLineVolume(line, projectPath);
                        if (feet != null) {
                            if ((getExtents() != null) && !((Extent) getExtents().get(2)).equals(feet.getExtents().get(2))) {
                                throw new RuntimeException(messages[11]
                                        + line.getName() + messages[9]);
                            }
                        }
                        wellLoadCache.put(line, feet);
                    } catch (IOException e) {
                        LOGGER.log(Level.FINE, messages[12] + line
                                + "" + e.getMessage() + messages[10] + projectPath);
                    }
                    catch (Exception e) {
                        LOGGER.log(Level.WARNING, messages[12] + line + messages[8] + projectPath, e);
                    }
                }
            }
        }
        return feet;
    }

    @Override
    protected double[] getRawValuesAlong(PropertyDimension wanted, double x, double y) throws UnsupportedOperationException {
        // Only whole traces along DIMENSION3 are supported; any other dimension throws.
        if (wanted != PropertyDimension.DIMENSION3) {
            throw new UnsupportedOperationException(messages[2]);
        }
        // Positions outside the x or y extent get default values and a warning instead of a
        // lookup.
        if ((((Extent) getExtents().get(0)).getRange().contains(x))
                && (((Extent) getExtents().get(1)).getRange().contains(y))) {
            // The nearest sample's value is the index of the line it came from, stored as a double
            // by getKrigingModel and cast back here.
            SamplePoints ps = getKrigingModel().predict(x, y);
            final double nearestX = ps.xs[0];
            final double nearestY = ps.ys[0];
            final int lineNum = (int) ps.values[0];
            final Survey2DLine line = project.getLine(lineNum);
            final ProjectProperty feet = loadWellLog(line);
            if (feet == null) {
                return createValues(Result4D.getDefault());
            } else {
                // Snaps the nearest sample to that line's closest CMP and reads the line volume's
                // trace at that CMP's x with y fixed at 0.
                final CommonMidpointPoint cmp = (CommonMidpointPoint)
                        line.getLine().nearestPoint(UTMXYSurfaceCS.getInstance().createPoint(nearestX, nearestY));
                return feet.getRawValuesAlong(wanted, cmp.getX(), 0f);
            }
        } else {
            LOGGER.warning(messages[1] + x + "" + y + messages[0]);
            return createValues(Result4D.getDefault());
        }
    }

    /**
     * A mapping from UTM co-ordinates to the index of the nearest line. Built lazily.
     */
    private KrigingPredictor2 krigingModel;

    /**
     * The model is checked first on this instance, then in the static cache keyed by the survey
     * file, and built only if both miss. The cache holds one survey, so switching surveys evicts
     * and rebuilds.
     */
    private KrigingPredictor2 getKrigingModel() {
        if (krigingModel == null) {
            synchronized (this) {
                if (krigingModel == null) {

                    krigingModel = (KrigingPredictor2) CACHE.get(project.getSurvey());
                    if (krigingModel == null) {
                        synchronized (CACHE) {
                            krigingModel = (KrigingPredictor2) CACHE.get(project.getSurvey());
                            if (krigingModel == null) {
                                final long then = System.nanoTime();

                                final DoubleArrayList xs = new DoubleArrayList();
                                final DoubleArrayList ys = new DoubleArrayList();
                                final DoubleArrayList lines = new DoubleArrayList();

                                final List<Survey2DLine> projectLines = project.getLines();
                                for (int i = 0; i < projectLines.size(); i++) {
                                    for (Coordinate c : (List<Coordinate>) (projectLines.get(i)).getExtents().getSegments()) {
                                        xs.add(c.getUtmX());
                                        ys.add(c.getUtmY());
                                        lines.add(i);
                                    }
                                }

                                final SamplePoints sps = new SamplePoints(xs, ys, lines);
                                krigingModel = new DoubleTreeBuilder(sps, 1, 0);
                                CACHE.put(project.getSurvey(), krigingModel);
                                // The build time is converted from nanoseconds to milliseconds and
                                // printed to standard error with the sample count.
                                final long now = System.nanoTime();
                                System.err.printf(messages[15],
                                        ((now - then) * 1e-6),
                                        sps.size());
                            }
                        }
                    }
                }
            }
        }
        return krigingModel;
    }

    /**
     * Delegates to the inherited valueAt.
     */
    @Override
    public double getValue(double x, double y, double depth) {
        return valueAt(x, y, depth);
    }

    /** The file of the survey whose lines this source reads. */
    private File survey;

    /**
     * Stores the survey file that getKrigingModel also uses, through the project, as its static
     * cache key.
     */
    private void setSurvey(File survey) {
        this.survey = survey;
    }

    /**
     * Holds the 12 most recently used wells' volumes; the static CACHE holds one survey's
     * nearest-line model, shared by all instances.
     */
    private final Map wellCache = Collections.synchronizedMap(new LRUMap(12));
    private final Survey2D project;
    private final String projectPath;
    private final DugioVolumeLoader dugioSource = new DugioVolumeLoader();
    private final static Logger LOGGER = Logger.getLogger(WellLogCurveSource.class
            .getName());
    private final static Map CACHE = Collections.synchronizedMap(new LRUMap(1));

    private static char[] toChars(String str) {
        char[] raw = str.toCharArray();
        if (raw.length == 1) {
            raw[0] ^= 71;
        }
        return raw;
    }

    /**
     * Combines each character in place with a key that repeats every five positions, then interns
     * the result so equal texts share one instance.
     */
    private static String decrypt(char[] raw) {
        char key;
        for (int i = 0, length = raw.length; i < length; i++) {
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 71;
                    break;
            }
            raw[i] ^= key;
        }
        final String test = new String(raw);
        return test.intern();
    }

}
