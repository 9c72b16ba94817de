/*
 * Keeps a survey grid's georeference: integer bounds for the x and y line numbers, three
 * grid-to-map reference point pairs, and the affine projection built from them, along with
 * name-keyed registries of samples, data bindings and groups. Every constructor ends in the
 * private one, which derives the forward AxisSpec, its inverse, and the per-step map vectors and
 * spacings that the scale, mirroring and resampling queries return. Items enter the registries
 * through the add and register methods, and groups hold the items resolved by name when setGroup
 * runs. validate, toString, equals and hashCode then read those maps together with the bounds and
 * corners.
 */
package com.valrinix.experimental;

import com.valrinix.earth.location.ilcl.AffineTranslator;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.romulus.core.DataFormat;
import com.valrinix.util.ValidationException;
import com.valrinix.util.geometry.Point3D;
import com.valrinix.util.math.Complex2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GeoReference implements Labelled, RangeProvider, VolumeData, ProjectedSource {
    /**
     * EMPTY spans -50000..50000 on both axes with no corner pairs and an identity transform.
     * validate reads three corner pairs, so it throws on EMPTY. DEFAULT is not final, so any
     * caller can replace it.
     */
    public static final GeoReference EMPTY;
    public static GeoReference DEFAULT;
    /**
     * Both axis objects receive this while the field initialisers run, before the constructor
     * assigns minX..maxY, so their constructors would see those bounds as 0.
     */
    public final InlineOption xAxis = new InlineOption(this);
    public final CrosslineType yAxis = new CrosslineType(this);
    // the axes under the names the seismic loaders give them
    public final InlineOption sampleReference = xAxis;
    /**
     * Every alias here is the same xAxis or yAxis instance, so state held by an axis is shared
     * under all of its names.
     */
    public final CrosslineType crosslineReference = yAxis;
    public final InlineOption inlineAxis = xAxis;
    public final CrosslineType crosslineAxis = yAxis;
    // the axes as the crossline sections name them: the trace axis they stand at and the axis they run along
    public final CrosslineType traceAxis = yAxis;
    public final InlineOption lengthUnit = xAxis;
    /** The inline and crossline axes, as the scene's section (il) and volume (cl) tools take them. */
    public final InlineOption value = xAxis;
    public final CrosslineType source = yAxis;
    public final InlineOption firstAxis = xAxis;
    public final CrosslineType secondAxis = yAxis;
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;
    /**
     * The shared ModelHolder.INSTANCE, which is also handed to the projection's AxisSpec.
     */
    private final ModelHolder constants = ModelHolder.INSTANCE;
    private final AxisSpec projection;
    /**
     * Derived once in the constructor from projection; both are final, so the transform stays
     * fixed for the object's life.
     */
    private final AxisSpec inverseProjection;
    /**
     * Maps each name to a NamedItem: regions, path samples, and a DuplicableItem for every data
     * binding, so diagram names also appear here.
     */
    private final Map samples = new HashMap();
    /**
     * Maps names to DataBinding objects. addDiagram writes to this map and to samples together,
     * but retainDiagramsOf removes entries from this map alone.
     */
    private final Map diagrams = new HashMap();
    /**
     * Maps a group name to a List of the NamedItems resolved when setGroup ran. An entry is null
     * where a name was unknown at that time.
     */
    private final Map groups = new HashMap();
    private String name = "";
    private String description = "";
    /**
     * An unmodifiable list of Point2D[2] pairs, with the grid point at [0] and its map point at
     * [1]. The GridPoint constructor reassigns it after the delegated constructor has run.
     */
    private List corners;
    /**
     * The map displacement of one step along x (and, for yVector, along y), taken from the
     * transform's matrix columns. xScale and yScale are their lengths.
     */
    private final Complex2 xVector;
    private final Complex2 yVector;
    private final double xScale;
    private final double yScale;

    /**
     * Holds the text for messages, format patterns, the default sample's name and main's path.
     * Each entry goes through unmaskChars and then unmask. Static initialisers run in textual
     * order, so this table is filled before the static block below.
     */
    private static String[] strings = new String[]{
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars("")),
            unmask(unmaskChars(""))
    };

    static {
        EMPTY = new GeoReference();
        // The grid points (0,0), (1000,0) and (0,1000) are paired with the map points (0,0),
        // (12500,0) and (0,12500).
        DEFAULT = new GeoReference(-50000, 50000, -50000, 50000, new Point2D.Float(0, 0), new Point2D.Float(0, 0), new Point2D.Float(1000, 0), new Point2D.Float(12500, 0), new Point2D.Float(0, 1000), new Point2D.Float(0, 12500));
    }

    /**
     * All other constructors end here. The affine matrix columns (scaleX, shearY) and (shearX,
     * scaleY) are the map offsets of one x step and one y step, and their lengths become xScale
     * and yScale. With DEFAULT's pairs, a transform sending each grid point to its map point has
     * scale 12.5 on both axes and no shear. That gives xVector (12.5, 0) and spacings of 12.5. The
     * corners list is wrapped as a view, not copied.
     */
    private GeoReference(int xMin, int xMax, int yMin, int yMax, List corners, AffineTransform proj) {
        this.minX = xMin;
        this.maxX = xMax;
        this.minY = yMin;
        this.maxY = yMax;
        this.corners = Collections.unmodifiableList(corners);
        this.projection = new AxisSpec(this, this.constants, proj);
        this.inverseProjection = this.projection.invertSpec();
        this.xVector = new Complex2(new double[]{proj.getScaleX(), proj.getShearY()});
        this.yVector = new Complex2(new double[]{proj.getShearX(), proj.getScaleY()});
        this.xScale = this.xVector.magnitude();
        this.yScale = this.yVector.magnitude();
    }

    public GeoReference(int xMin, int xMax, int yMin, int yMax, Point2D f1, Point2D w1, Point2D f2, Point2D w2, Point2D f3, Point2D w3) {
        // The three pairs are stored in argument order as {grid, map} arrays, and
        // AffineTranslator.fromPoints derives the transform from the same six points.
        this(xMin, xMax, yMin, yMax, Arrays.asList(new Point2D[][]{new Point2D[]{f1, w1}, new Point2D[]{f2, w2}, new Point2D[]{f3, w3}}), AffineTranslator.fromPoints(f1, w1, f2, w2, f3, w3));
    }

    private GeoReference() {
        // An identity transform, so xScale and yScale are both 1.
        this(-50000, 50000, -50000, 50000, Collections.EMPTY_LIST, new AffineTransform());
    }

    public GeoReference(int xMin, int xMax, int yMin, int yMax, List corners) {
        // Needs at least three GridPoint entries, and only the first three feed the transform. On
        // a shorter list get(2) throws IndexOutOfBoundsException, and an entry that is not a
        // GridPoint throws ClassCastException.
        this(xMin, xMax, yMin, yMax, ((GridPoint) corners.get(0)).toGridPoint(), ((GridPoint) corners.get(0)).toWorldPoint(), ((GridPoint) corners.get(1)).toGridPoint(), ((GridPoint) corners.get(1)).toWorldPoint(), ((GridPoint) corners.get(2)).toGridPoint(), ((GridPoint) corners.get(2)).toWorldPoint());
        // When ModelHolder.flag is non-zero, every loop in this class that tests it stops after
        // its first pass; here that keeps only the first corner.
        int flag = ModelHolder.flag;
        // Rebuilds corners from every entry, so a fourth or later GridPoint is kept and is printed
        // by toString and compared by equals. It still has no effect on the transform.
        ArrayList pairs = new ArrayList();
        Iterator it = corners.iterator();

        while (it.hasNext()) {
            GridPoint corner = (GridPoint) it.next();
            pairs.add(new Point2D[]{corner.toGridPoint(), corner.toWorldPoint()});
            if (flag != 0) {
                break;
            }
        }

        this.corners = Collections.unmodifiableList(pairs);
    }

    public InlineOption getXAxis() {
        return this.xAxis;
    }

    public CrosslineType getYAxis() {
        return this.yAxis;
    }

    public boolean isXMirrored() {
        return this.isMirrored(this.xVector);
    }

    public boolean isYMirrored() {
        return this.isMirrored(this.yVector);
    }

    /**
     * When re is zero within MathUtil.isZero, the sign of im decides and a positive im counts as
     * mirrored; otherwise a negative re counts as mirrored. So re -12.5 is mirrored, re 12.5 is
     * not, and re 0 with im 3 is mirrored.
     */
    private boolean isMirrored(Complex2 vector) {
        return MathUtil.isZero(vector.re()) ? vector.im() > 0.0D : vector.re() < 0.0D;
    }

    /**
     * Creates a region and registers it under its name, replacing any item already stored under
     * that name. An empty name throws before anything is stored.
     */
    public NamedItem addSample(String name, String description, LinearAxis x, LinearAxis y, LinearAxis z) {
        return this.registerSample(this.createSample(name, description, x, y, z));
    }

    /**
     * Builds the region without registering it, so name lists and validate ignore it until
     * registerSample is called.
     */
    public NamedItem createSample(String name, String description, LinearAxis x, LinearAxis y, LinearAxis z) {
        return new SampleRegion(this, name, description, x, y, z);
    }

    /**
     * Returns the sample it created rather than registerSample's result; both are the same object.
     */
    public NamedItem addPathSample(String name, String description, LinearAxis tMap, Point2D[] definition) {
        NamedItem sample = this.createPathSample(name, description, tMap, definition);
        this.registerSample(sample);
        return sample;
    }

    public NamedItem createPathSample(String name, String description, LinearAxis tMap, Point2D[] definition) {
        Trajectory model = new Trajectory(this, definition);
        return new SampledSource(this, name, description, model, tMap);
    }

    public NamedItem registerSample(NamedItem sample) {
        // An empty name throws ValidationException with the table's first message, and a null name
        // throws NullPointerException from length(). A name that is already present has its item
        // overwritten, and groups built earlier keep the old item.
        if (sample.getName().length() == 0) {
            throw new ValidationException(strings[0]);
        } else {
            this.samples.put(sample.getName(), sample);
            return sample;
        }
    }

    public DataBinding addDiagram(String name, String description, CurveProvider model, LinearAxis sampler) {
        // Passes a null data type, which addDiagram turns into an empty suffix.
        return this.addDiagram(name, description, (DataFormat) null, model, sampler);
    }

    /** A data binding under the name the data loader adds it by (addDiagram). */
    public DataBinding addSample(String name, String description, DataFormat dataType, CurveProvider model, LinearAxis sampler) {
        return this.addDiagram(name, description, dataType, model, sampler);
    }

    public DataBinding addDiagram(String name, String description, DataFormat dataType, CurveProvider model, LinearAxis sampler) {
        // Puts the binding into diagrams and a DuplicableItem of the same name into samples, each
        // overwriting any earlier entry of that name. Unlike registerSample, this path does not
        // reject an empty name.
        DataBinding registered = new DataBinding(this, name, description, dataType, model, sampler);
        this.diagrams.put(name, registered);
        String suffix = dataType == null ? "" : dataType.toString();
        this.samples.put(name, new DuplicableItem(this, name, description, suffix, sampler));
        return registered;
    }

    public LinearAxis getXRange() {
        // Covers minX..maxX at step 1, built by Units.createGrid on xAxis.
        return this.createXSampling(this.minX, this.maxX, 1);
    }

    /** The full x sampling (getXRange), as the range maps and import panels ask for it. */
    public LinearAxis createXSampling() {
        return getXRange();
    }

    public LinearAxis createXSampling(int min, int max, int step) {
        // Nothing here checks that min and max lie within minX..maxX.
        return Units.createGrid(this.xAxis, min, max, step);
    }

    public LinearAxis getYRange() {
        return this.createYSampling(this.minY, this.maxY, 1);
    }

    public LinearAxis createYSampling() {
        return getYRange();
    }

    public LinearAxis createYSampling(int min, int max, int step) {
        return Units.createGrid(this.yAxis, min, max, step);
    }


    public Axis2 resample(PolylinePath source) {
        // Samples the path at the finer of the two spacings: 12.5 and 25 give a step of 12.5.
        return source.sample(Math.min(this.getXScale(), this.getYScale()));
    }

    public ModelHolder getConstants() {
        return this.constants;
    }

    public AxisSpec getProjection() {
        return this.projection;
    }

    /** The survey's transform from line and trace numbers to map coordinates. */
    public AxisSpec getTransform() {
        return this.projection;
    }

    /** The distances across the survey in map units: from 0 to the length of its diagonal. */
    public DataStatistics getRange() {
        // Maps the two opposite bound corners into map space and measures the distance between
        // them. At scale 12.5 with no shear, DEFAULT's corners land at (-625000, -625000) and
        // (625000, 625000), a distance of about 1767767.
        Point2D.Double a = projection.transformPoint(minX, minY), b = projection.transformPoint(maxX, maxY);
        return new DataStatistics(0.0, a.distance(b));
    }

    /** The transform from line and trace numbers (and depth) to the scene coordinates that the scene's AxisSpec maps map coordinates to. */
    public com.valrinix.lib.math.Matrix toTransform(AxisSpec scene) {
        // In scene × projection, a point taken as a column vector passes through the survey
        // projection first and the scene mapping second, so the operand order matters.
        return scene.toMatrix().times(this.projection.toMatrix());
    }

    /** The survey's coordinate system: its transform from line and trace numbers to map coordinates. */
    public AxisSpec getCoordinateSystem() {
        return this.projection;
    }

    public AxisSpec getAxisSpec() {
        return this.projection;
    }

    public AxisSpec toAxisSpec() {
        return this.projection;
    }

    /** getTransform as the propagator names it. */
    public AxisSpec getTransformer() {
        return this.projection;
    }

    /** getTransform, as the scene tiles name it. */
    public AxisSpec getSecondaryTransform() {
        return this.projection;
    }

    public AxisSpec getInverseProjection() {
        return this.inverseProjection;
    }

    /** The map-to-line/trace mapping through which a surface over line and trace numbers is read at map points. */
    public AxisSpec getClipper() {
        return this.inverseProjection;
    }

    /** The spacing of the traces along a crossline section: the inline spacing. */
    public double getTraceSpacing() {
        return getXScale();
    }

    /** The map distance of one inline and one crossline step (getXScale, getYScale), as the trace filters read them. */
    public float getDie() { return (float) xScale; }
    /**
     * Both getDie and this method narrow the double spacings to float, which rounds them to float
     * precision.
     */
    public float getExtraAxis() { return (float) yScale; }

    public double getXScale() {
        return this.xScale;
    }

    public double getYScale() {
        return this.yScale;
    }

    public Set getSampleNames() {
        // Returns a sorted copy that also holds the names addDiagram added. Changing the copy
        // leaves the registry as it is.
        return new TreeSet(this.samples.keySet());
    }

    public Set getSimpleSampleNames() {
        int flag = ModelHolder.flag;
        TreeSet ret = new TreeSet();
        Iterator it = this.samples.keySet().iterator();

        while (it.hasNext()) {
            String name = (String) it.next();
            // Keeps only names whose registered item is a SampleRegion instance; TreeSet sorts the
            // result.
            if (this.getSample(name) instanceof SampleRegion) {
                ret.add(name);
            }

            if (flag != 0) {
                break;
            }
        }

        return ret;
    }

    /** The sample region of the name (a SampleRegion), as the trace-file export reads its line ranges; null if none. */
    Object get(String name) {
        NamedItem sample = getSample(name);
        return sample instanceof SampleRegion ? new ComponentProperty((SampleRegion) sample) : null;
    }

    public NamedItem getSample(String name) {
        // Returns null for an unknown name, and setGroup stores that null as it is.
        return (NamedItem) this.samples.get(name);
    }

    public void setGroup(String name, List samples) {
        int flag = ModelHolder.flag;
        // Resolves each name now, so the group holds item objects rather than names. Unknown names
        // become null entries, which validate reports, and a later re-registration under a name
        // never reaches the group. An existing group of the same name is replaced.
        ArrayList ss = new ArrayList();
        Iterator it = samples.iterator();

        while (it.hasNext()) {
            String sample = (String) it.next();
            ss.add(this.getSample(sample));
            if (flag != 0) {
                break;
            }
        }

        this.groups.put(name, ss);
    }

    public List getGroup(String group) {
        // Returns the stored list itself, so a caller's changes alter the group. An unknown group
        // gives null.
        return (List) this.groups.get(group);
    }

    /** The region of this survey over the given inline and crossline ranges. */
    public SampleRegion toSelection(String name, String key, com.valrinix.util.math.IntSequence inlines, com.valrinix.util.math.IntSequence crosslines, LinearAxis samples) {
        return new SampleRegion(this, name, key, new LinearAxis(xAxis, inlines), new LinearAxis(yAxis, crosslines), samples);
    }

    public List getCorners() {
        // Each entry is a Point2D[2] of {grid point, map point}. The list cannot be modified, but
        // this class does not copy the points inside it.
        return this.corners;
    }

    public Set getDiagramNames() {
        return new TreeSet(this.diagrams.keySet());
    }

    public DataBinding getDiagram(String name) {
        return (DataBinding) this.diagrams.get(name);
    }

    public Map getGroups() {
        // A read-only view of the map, but the member lists it gives are the same mutable lists
        // that getGroup returns.
        return Collections.unmodifiableMap(this.groups);
    }

    public void setName(String name) {
        // validate reports an empty name. equals and hashCode read name and description, so
        // changing either while this object sits in a hash-based collection makes it unfindable
        // there.
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    /**
     * Collects error Messages instead of throwing, in this order: the survey name, empty sample
     * names, special samples with unsupported keys, group membership, group compatibility, and
     * collinearity of the reference points. An empty result means no check failed.
     */
    public List validate() {
        int flag = ModelHolder.flag;
        ArrayList ret = new ArrayList();
        if (this.name.isEmpty()) {
            ret.add(Message.createWithLevel(MessageType.error, strings[27]));
        }

        Iterator it = this.samples.keySet().iterator();

        while (it.hasNext()) {
            String s = (String) it.next();
            // registerSample refuses empty names, but addDiagram does not, so an empty key can
            // still reach the map that way.
            if (s.isEmpty()) {
                ret.add(Message.createWithLevel(MessageType.error, strings[30]));
            }

            if (flag != 0) {
                ++Memento.counter;
                break;
            }
        }

        it = this.samples.keySet().iterator();

        while (it.hasNext()) {
            String sampleName = (String) it.next();
            // Applies only to items marked special: their alternate key must pass
            // DataBinding.isSupported, and otherwise one error names the sample.
            if (((NamedItem) this.samples.get(sampleName)).isSpecial() && !DataBinding.isSupported(((NamedItem) this.samples.get(sampleName)).getAltKey())) {
                ret.add(Message.createWithLevel(MessageType.error, strings[37] + sampleName + strings[38]));
            }

            if (flag != 0) {
                break;
            }
        }

        it = this.groups.keySet().iterator();

        while (it.hasNext()) {
            String group = (String) it.next();
            List members = (List) this.groups.get(group);
            // Counts the special members of this group. The second and every later one each add an
            // error, so three special members give two errors.
            int spec = 0;
            Iterator memberIt = members.iterator();

            while (memberIt.hasNext()) {
                NamedItem r = (NamedItem) memberIt.next();
                check:
                {
                    // A null member comes from a name that was unknown when setGroup ran. It gets
                    // an error and skips the remaining checks.
                    if (r == null) {
                        ret.add(Message.createWithLevel(MessageType.error, strings[29] + group + strings[35]));
                        if (flag == 0) {
                            break check;
                        }
                    }

                    String memberName = r.getName();
                    if (r.isSpecial()) {
                        ++spec;
                        if (spec > 1) {
                            ret.add(Message.createWithLevel(MessageType.error, strings[33] + group + strings[39]));
                        }

                        // A special member is accepted when its name is a key of diagrams, and
                        // otherwise it gets an error.
                        if (this.diagrams.containsKey(memberName)) {
                            break check;
                        }

                        ret.add(Message.createWithLevel(MessageType.error, strings[36] + memberName + strings[31] + group + strings[35]));
                        if (flag == 0) {
                            break check;
                        }
                    }

                    // A plain member whose name is no longer a key of samples gets an error.
                    if (!this.samples.containsKey(memberName)) {
                        ret.add(Message.createWithLevel(MessageType.error, strings[28] + memberName + strings[31] + group + strings[35]));
                    }
                }

                if (flag != 0) {
                    break;
                }
            }

            if (flag != 0) {
                break;
            }
        }

        for (it = this.groups.keySet().iterator(); it.hasNext(); ) {
            String group = (String) it.next();
            List members = (List) this.groups.get(group);

            // Compares every member with the first, so a group of zero or one member adds nothing.
            // Each incompatible member adds its own error, and a null member passes because
            // isCompatible accepts nulls.
            for (int i = 1; i < members.size(); ++i) {
                if (!isCompatible((NamedItem) members.get(0), (NamedItem) members.get(i))) {
                    ret.add(Message.createWithLevel(MessageType.error, strings[34] + group + strings[32]));
                }

                if (flag != 0) {
                    break;
                }
            }

            if (flag != 0) {
                break;
            }
        }

        // the three reference points on each side must not be collinear
        double tolerance = 1.0E-5D;
        // Index [0] of each pair is the grid point; the block below repeats the test on [1], the
        // map points. Both vectors have z 0, so only n's z component, v1.x·v2.y − v1.y·v2.x, can
        // be non-zero. For (0,0), (1000,0), (0,1000) it is 1000000. For (0,0), (1,1), (2,2) it is
        // 1·2 − 1·2 = 0, so the error is added.
        Point2D p1 = ((Point2D[]) this.corners.get(0))[0];
        Point2D p2 = ((Point2D[]) this.corners.get(1))[0];
        Point2D p3 = ((Point2D[]) this.corners.get(2))[0];
        Point3D v1 = new Point3D(p2.getX() - p1.getX(), p2.getY() - p1.getY(), 0.0D);
        Point3D v2 = new Point3D(p3.getX() - p1.getX(), p3.getY() - p1.getY(), 0.0D);
        Point3D n = new Point3D(v1.getY() * v2.getZ() - v1.getZ() * v2.getY(), v1.getZ() * v2.getX() - v1.getX() * v2.getZ(), v1.getX() * v2.getY() - v1.getY() * v2.getX());
        // The tolerance applies to the squared cross product, so twice the triangle's area must
        // exceed about 0.0032.
        if (n.getX() * n.getX() + n.getY() * n.getY() + n.getZ() * n.getZ() < tolerance) {
            ret.add(Message.createWithLevel(MessageType.error, strings[26]));
        }

        // Runs the same test on the map-side points and reports failure with its own message from
        // the table.
        p1 = ((Point2D[]) this.corners.get(0))[1];
        p2 = ((Point2D[]) this.corners.get(1))[1];
        p3 = ((Point2D[]) this.corners.get(2))[1];
        v1 = new Point3D(p2.getX() - p1.getX(), p2.getY() - p1.getY(), 0.0D);
        v2 = new Point3D(p3.getX() - p1.getX(), p3.getY() - p1.getY(), 0.0D);
        n = new Point3D(v1.getY() * v2.getZ() - v1.getZ() * v2.getY(), v1.getZ() * v2.getX() - v1.getX() * v2.getZ(), v1.getX() * v2.getY() - v1.getY() * v2.getX());
        if (n.getX() * n.getX() + n.getY() * n.getY() + n.getZ() * n.getZ() < tolerance) {
            ret.add(Message.createWithLevel(MessageType.error, strings[40]));
        }

        return ret;
    }

    private boolean isInside(NamedItem r) {
        int flag = ModelHolder.flag;
        if (r != null && !r.isSpecial()) {
            int x;
            if (r.isReady()) {
                SampledSource se = (SampledSource) r;

                for (int i = 0; i < se.getFilter().getPoints().size(); ++i) {
                    x = (int) Math.round(((Point2D) se.getFilter().getPoints().get(i)).getX());
                    int y = (int) Math.round(((Point2D) se.getFilter().getPoints().get(i)).getY());
                    if (x >= this.minX && x <= this.maxX) {
                        if (y >= this.minY && y <= this.maxY) {
                            if (flag != 0) {
                                break;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }

                if (flag == 0) {
                    return true;
                }
            }

            SampleRegion region = (SampleRegion) r;
            if (region.getXRange().getLength() < this.minX || region.getXRange().getCount() > this.maxX) {
                return false;
            }

            if (region.getYRange().getLength() < this.minY || region.getYRange().getCount() > this.maxY) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only two plain regions are really compared: a null, special or ready item on either side
     * counts as compatible. The regions must share the step on each axis, and their getLength
     * values must differ by a multiple of that step. With step 2, lengths 10 and 14 differ by -4,
     * and -4 % 2 is 0, so they match; lengths 10 and 13 do not. A step of 0 throws
     * ArithmeticException at %. Items that reach the casts must be SampleRegion instances.
     */
    private static boolean isCompatible(NamedItem r1, NamedItem r2) {
        if (r1 != null && r2 != null) {
            if (r1.isSpecial()) {
                return true;
            } else if (r2.isSpecial()) {
                return true;
            } else if (r1.isReady()) {
                return true;
            } else if (r2.isReady()) {
                return true;
            } else {
                SampleRegion reg1 = (SampleRegion) r1;
                SampleRegion reg2 = (SampleRegion) r2;
                LinearAxis x1 = reg1.getXRange();
                LinearAxis x2 = reg2.getXRange();
                if (x1.getStep2() != x2.getStep2()) {
                    return false;
                } else if ((x1.getLength() - x2.getLength()) % x1.getStep2() != 0) {
                    return false;
                } else {
                    LinearAxis y1 = reg1.getYRange();
                    LinearAxis y2 = reg2.getYRange();
                    if (y1.getStep2() != y2.getStep2()) {
                        return false;
                    } else {
                        return (y1.getLength() - y2.getLength()) % y1.getStep2() == 0;
                    }
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        int flag = ModelHolder.flag;
        // Builds a text listing from the table's labels and format patterns: name, optional
        // description, bounds, corner pairs, diagrams, groups and samples. The three maps are
        // HashMaps, so those sections come out in no defined order rather than sorted by name.
        String ret = strings[5] + this.name + "\n";
        // setDescription accepts null, and in that case the description line is left out.
        if (this.description != null) {
            ret = ret + strings[7] + this.description + "\n";
        }

        // The bounds pattern receives minX, maxX, minY and maxY, in that order.
        ret = ret + strings[10] + String.format(strings[8], new Object[]{Integer.valueOf(this.minX), Integer.valueOf(this.maxX), Integer.valueOf(this.minY), Integer.valueOf(this.maxY)}) + "\n";
        ret = ret + strings[17];
        int index = 1;
        Iterator cornerIt = this.corners.iterator();

        while (cornerIt.hasNext()) {
            Point2D[] p = (Point2D[]) cornerIt.next();
            // Each pair is formatted with an empty first argument, its 1-based index, grid x and
            // y, then map x and y.
            ret = ret + String.format(strings[9], new Object[]{index > 3 ? "" : "", Integer.valueOf(index), Double.valueOf(p[0].getX()), Double.valueOf(p[0].getY()), Double.valueOf(p[1].getX()), Double.valueOf(p[1].getY())});
            ++index;
            if (flag != 0) {
                break;
            }
        }

        ret = ret + strings[2];
        Iterator key = this.diagrams.keySet().iterator();

        while (key.hasNext()) {
            String r = (String) key.next();
            DataBinding r2 = (DataBinding) this.diagrams.get(r);
            ret = ret + strings[12];
            ret = ret + strings[16] + r + "\n";
            // Prints the binding's data type, then its settings' length, count and step, in that
            // order.
            ret = ret + String.format(strings[18], new Object[]{r2.getDataType().toString(), Integer.valueOf(r2.getSettings().getLength()), Integer.valueOf(r2.getSettings().getCount()), Integer.valueOf(r2.getSettings().getStep2())});
            if (flag != 0) {
                break;
            }
        }

        ret = ret + strings[4];
        key = this.groups.keySet().iterator();

        while (key.hasNext()) {
            String groupName = (String) key.next();
            List members = (List) this.groups.get(groupName);
            ret = ret + strings[11];
            ret = ret + strings[14] + groupName + "\n";
            // Members after the first are joined with an empty separator. A group with no members
            // prints only its name line and a newline.
            if (members.size() > 0) {
                ret = ret + strings[20] + ((NamedItem) members.get(0)).getName();
            }

            for (int i = 1; i < members.size(); ++i) {
                ret = ret + "" + ((NamedItem) members.get(i)).getName();
                if (flag != 0) {
                    break;
                }
            }

            ret = ret + "\n";
            if (flag != 0) {
                break;
            }
        }

        ret = ret + strings[15];
        key = this.samples.keySet().iterator();

        while (key.hasNext()) {
            String sampleName = (String) key.next();
            NamedItem r1 = (NamedItem) this.samples.get(sampleName);
            entry:
            {
                // Special items are left out of this section. Ready items print as path samples,
                // and all others are read as SampleRegion.
                if (!r1.isSpecial()) {
                    if (r1.isReady()) {
                        SampledSource block = (SampledSource) r1;
                        ret = ret + strings[21];
                        ret = ret + strings[23] + sampleName + "\n";
                        if (r1.getKey() != null) {
                            ret = ret + strings[19] + block.getKey() + "\n";
                        }

                        ret = ret + strings[13];
                        // Path points are rounded to the nearest integer; the first point uses one
                        // pattern and the rest use another.
                        int size = block.getFilter().getPoints().size();
                        if (size > 0) {
                            int x = (int) Math.round(((Point2D) block.getFilter().getPoints().get(0)).getX());
                            int y = (int) Math.round(((Point2D) block.getFilter().getPoints().get(0)).getY());
                            ret = ret + String.format(strings[22], new Object[]{Integer.valueOf(x), Integer.valueOf(y)});
                        }

                        for (int i = 1; i < size; ++i) {
                            int x = (int) Math.round(((Point2D) block.getFilter().getPoints().get(i)).getX());
                            int y = (int) Math.round(((Point2D) block.getFilter().getPoints().get(i)).getY());
                            ret = ret + String.format(strings[6], new Object[]{Integer.valueOf(x), Integer.valueOf(y)});
                            if (flag != 0) {
                                break;
                            }
                        }

                        ret = ret + "\n";
                        if (flag == 0) {
                            break entry;
                        }
                    }

                    SampleRegion region = (SampleRegion) this.samples.get(sampleName);
                    ret = ret + strings[3];
                    ret = ret + strings[23] + sampleName + "\n";
                    if (r1.getKey() != null) {
                        ret = ret + strings[19] + region.getKey() + "\n";
                    }

                    // Prints x length, count and step, then y length, count and step.
                    ret = ret + String.format(strings[1], new Object[]{Integer.valueOf(region.getXRange().getLength()), Integer.valueOf(region.getXRange().getCount()), Integer.valueOf(region.getXRange().getStep2()), Integer.valueOf(region.getYRange().getLength()), Integer.valueOf(region.getYRange().getCount()), Integer.valueOf(region.getYRange().getStep2())});
                }
            }

            if (flag != 0) {
                break;
            }
        }

        return ret;
    }

    public void save(File file) throws IOException {
        // FileWriter replaces any existing file and writes in the platform default charset. The
        // whole text is built by toString before anything is written.
        FileWriter wstream = new FileWriter(file.getAbsolutePath());
        BufferedWriter writer = new BufferedWriter(wstream);
        writer.write(this.toString());
        writer.close();
    }

    public static void main(String[] args) throws IOException {
        // Loads a project from the table's path through ProjectImporter and prints its toString
        // listing.
        String path = strings[41];
        File file = new File(path);
        GeoReference ref = ProjectImporter.loadProjectIfValid(file);
        System.out.println(ref);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares. corners goes through hashPoints, whose sum
        // ignores the order of the pairs, matching the order-free comparison in areCornersEqual.
        int result = 1;
        result = 31 * result + this.maxY;
        result = 31 * result + this.minY;
        result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
        result = 31 * result + this.maxX;
        result = 31 * result + this.minX;
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        result = 31 * result + (this.groups == null ? 0 : this.groups.hashCode());
        result = 31 * result + (this.samples == null ? 0 : this.samples.hashCode());
        result = 31 * result + (this.corners == null ? 0 : hashPoints(this.corners));
        return result;
    }

    private static int hashPoints(List list) {
        int flag = ModelHolder.flag;
        // Adds 7 × hashCode of every point, so reordering the pairs gives the same value. int
        // overflow simply wraps around.
        int result = 1;
        Iterator it = list.iterator();

        while (it.hasNext()) {
            Point2D[] pair = (Point2D[]) it.next();
            int length = pair.length;

            for (int j = 0; j < length; ++j) {
                Point2D p = pair[j];
                result += 7 * p.hashCode();
                if (flag != 0) {
                    break;
                }
            }

            if (flag != 0) {
                break;
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances of the same class are equal when their bounds, name, description, groups
        // and samples are equal and their corner lists hold the same pairs in any order. The map
        // comparisons rely on NamedItem.equals, and on List.equals for group lists.
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            GeoReference other = (GeoReference) obj;
            if (this.maxY != other.maxY) {
                return false;
            } else if (this.minY != other.minY) {
                return false;
            } else {
                if (this.description == null) {
                    if (other.description != null) {
                        return false;
                    }
                } else if (!this.description.equals(other.description)) {
                    return false;
                }

                if (this.maxX != other.maxX) {
                    return false;
                } else if (this.minX != other.minX) {
                    return false;
                } else {
                    if (this.name == null) {
                        if (other.name != null) {
                            return false;
                        }
                    } else if (!this.name.equals(other.name)) {
                        return false;
                    }

                    if (this.groups == null) {
                        if (other.groups != null) {
                            return false;
                        }
                    } else if (!this.groups.equals(other.groups)) {
                        return false;
                    }

                    if (this.samples == null) {
                        if (other.samples != null) {
                            return false;
                        }
                    } else if (!this.samples.equals(other.samples)) {
                        return false;
                    }

                    if (this.corners == null) {
                        if (other.corners != null) {
                            return false;
                        }
                    } else if (!areCornersEqual(this.corners, other.corners)) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Requires the same size, and every pair of c1 must have an Arrays.equals match somewhere in
     * c2. Point2D.equals compares coordinates, so Float and Double points of equal value match.
     * Only presence is checked, so [A, A, B] and [A, B, B] compare equal.
     */
    private static boolean areCornersEqual(List c1, List c2) {
        int flag = ModelHolder.flag;
        if (c1.size() != c2.size()) {
            return false;
        } else {
            Iterator outer = c1.iterator();

            Point2D[] p1;
            do {
                if (!outer.hasNext()) {
                    return true;
                }

                p1 = (Point2D[]) outer.next();
                boolean found = false;
                Iterator inner = c2.iterator();

                while (inner.hasNext()) {
                    Point2D[] p2 = (Point2D[]) inner.next();
                    // The inner loop keeps scanning after a match; found only records that a match
                    // occurred.
                    if (Arrays.equals(p1, p2)) {
                        found = true;
                    }

                    if (flag != 0) {
                        break;
                    }
                }

                if (!found) {
                    return false;
                }
            } while (flag == 0);

            return true;
        }
    }

    /**
     * Removes every diagram whose data kind is not this exact model object, compared with !=
     * rather than equals. Removal goes through the iterator, which HashMap permits during
     * iteration. The matching DuplicableItem entries in samples stay.
     */
    public void retainDiagramsOf(CurveProvider model) {
        int flag = ModelHolder.flag;
        Iterator i = this.diagrams.entrySet().iterator();

        do {
            if (!i.hasNext()) {
                return;
            }

            if (((DataBinding) ((Map.Entry) i.next()).getValue()).getDataKind() != model) {
                i.remove();
            }
        } while (flag == 0);

    }

    public NamedItem createDefaultSample() {
        // Builds a region over the full bounds at step 1 on both axes, with a null third axis and
        // a name and description from the table. It is not registered.
        return new SampleRegion(this, strings[25], strings[24], new LinearAxis(this.xAxis, this.minX, this.maxX, 1), new LinearAxis(this.yAxis, this.minY, this.maxY, 1), null);
    }

    public Complex2 getXVector() {
        return this.xVector;
    }

    public Complex2 getYVector() {
        return this.yVector;
    }

    @Override
    public CurveProvider getCodomain() {
        // The codomain is yAxis, and getDomain below returns xAxis.
        return this.getYAxis();
    }

    @Override
    public CurveProvider getDomain() {
        return this.getXAxis();
    }

    /**
     * Changes only a one-character array, by XOR with 'M' (77); empty and longer inputs pass
     * through unchanged. For a one-character entry, unmask then XORs index 0 with 122, so the two
     * masks combine to 77 ^ 122 = 55.
     */
    private static char[] unmaskChars(String str) {
        char[] result = str.toCharArray();
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ 'M');
        }

        return result;
    }

    // XORs each character with a key that cycles over five values
    private static String unmask(char[] arr) {
        // Changes the array in place and returns an interned String, so equal entries share one
        // instance. Index 7, for example, uses 7 % 5 = 2, which is key 45.
        int len = arr.length;
        for (int i = 0; i < len; i++) {
            char c = arr[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 77;
            }

            arr[i] = (char) (c ^ key);
        }

        return (new String(arr)).intern();
    }
}
