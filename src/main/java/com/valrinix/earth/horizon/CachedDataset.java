/*
 * Stands in for a property map stored in a file, reading it only when a method needs it and
 * keeping it through a soft reference so the collector may drop it under memory pressure. Almost
 * every PropertyMap2 method calls load(), which returns the cached map or rereads the file through
 * loadFile(), then delegates to it. Reads are serialised by the lock on load(), and
 * loadInBackground() can fill the cache early on a lower-priority thread.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.LocatedQuantity;
import com.valrinix.earth.propertymap.PropertyData;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyMapIo;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.earth.propertymap.ValueList;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.TextFormats;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * {@code CachedDataset} provides a transparent way to expose the
 * data property of a dataset such that the actual object need not be
 * brought into memory immediately.
 * <p/><p/>
 * Thread safe
 */
public class CachedDataset implements PropertyMap2 {
    private static final Logger LOG = Logger.getLogger(CachedDataset.class.getName());
    /**
     * Empty at first, so the first load() reads the file; once the collector clears it, the next
     * call reads the file again.
     */
    private SoftReference cache = new SoftReference(null);
    private final SpatialCS source;
    private final File file;
    /**
     * File base name, used only in log messages and the loader thread name; setName() does not
     * change it.
     */
    private String name;
    /**
     * Counts file reads made under the load() lock; a value above one means the cache was cleared
     * and the file reread.
     */
    private int loadCount = 0;
    private static String[] labels = {xorDecode(xorChars("")),
        xorDecode(xorChars("")),
        xorDecode(xorChars("")), xorDecode(xorChars(""))};

    public CachedDataset(
            final SpatialCS source, final File file
    ) {
        this.source = source;
        this.file = file;
        this.name = FileNames.baseName(file.getName());
    }


    @Override
    public Extent2 getExtents() {
        return load().getExtents();
    }

    /**
     * Load the entire propertyMap into memory if necessary.  A strong reference
     * to the loaded data will not be retained.
     *
     * @return the loaded {@code PropertyMap} or the cached instance if present
     */
    synchronized PropertyMap2 load() {

        // One strong reference is taken first, so the map cannot be collected between the null
        // check and the return.
        PropertyMap2 result = (PropertyMap2) cache.get();
        if (result != null) {
            return result;
        }

        loadCount++;
        // The first read logs at info and returns; every later read, or the first when
        // GridExtent.debugFlag is nonzero, logs a warning with the read count formatted by
        // TextFormats.ordinal, for example 3 on the third read.
        if (loadCount == 1) {
            LOG.info(labels[0] + name);
            if (GridExtent.debugFlag == 0) {
                return loadFile();
            }
        }
        LOG.warning(labels[0] +
                name
                + labels[2]
                + TextFormats.ordinal(loadCount)
                + labels[1]);
        return loadFile();
    }

    /**
     * Reads and wraps the file; it runs only from load() under its lock and stores the result in
     * cache.
     */
    private PropertyMap2 loadFile() {

        // get the property dimension so we know the unit

        final Dimension2 dm1 = source.getDimension(2);
        // Dimension 2 of the source frame is the property axis; its unit, and whether it matches
        // Dimension2.TIME, set the workflow.
        final Unit unit = dm1.getUnit();
        GriddedData result = null;
        final PropertyWorkflowClass workflow =
                dm1.matches(Dimension2.TIME) ? PropertyWorkflowClass.TIME_DOMAIN
                        : PropertyWorkflowClass.DEPTH_DOMAIN;

        try {

            result = PropertyMapIo.getInstance().readFile(file.getPath(), CoordinateSystem
                    .lookup(source));
            result.setUnit(workflow, unit);

        } catch (IOException e) {
            // Wrapped unchecked because the delegating PropertyMap2 methods declare no
            // IOException, so any of them may throw RuntimeException when a read fails.
            throw new RuntimeException(e);
        }


        GriddedData y = result;
        // The grid takes the property dimension's name, replacing whatever name the read produced.
        y.setName(dm1.getName());
        y.setUnit(workflow, unit);

        // Only the primary property is kept and cached; the wrapper is dropped.
        PropertyMap2 workingY = new MultiPropertyMap(
                FileNames.baseName(file.getName()),
                y,
                source
        ).getPrimaryProperty();

        // With more than two dimensions the unit is applied again to the primary property,
        // choosing time here when it is compatible with SI.SECOND.
        if (source.size() > 2) {
            final Unit unit1 = source.getDimension(2).getUnit();
            ((AbstractPropertyMap2) workingY).setUnit(
                    unit1.isCompatible(SI.SECOND) ?
                            PropertyWorkflowClass.TIME_DOMAIN :
                            PropertyWorkflowClass.DEPTH_DOMAIN,
                    unit1
            );
        }
        // The caller holds a strong reference, so the map stays cached at least while that caller
        // keeps it.
        cache = new SoftReference<PropertyMap2>(workingY);
        return workingY;

    }

    /**
     * The thread keeps no reference to the loaded map, so it lasts only as long as the soft
     * reference; calls made meanwhile wait on the load() lock instead of reading twice.
     */
    public void loadInBackground() {
        Thread thread = new Thread(new LoadTask(this), labels[3] + name);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.start();
    }


    @Override
    public final double valueAt(double[] coordinate) {
        return load().valueAt(coordinate);
    }

    @Override
    public final double copyOrdinates(double[] coordinate) {
        return valueAt(coordinate);
    }

    @Override
    public double interpolate(double[] location) {
        return load().interpolate(location);
    }

    @Override
    public final double distanceTo(Coordinate coordinate) {
        return load().distanceTo(coordinate);
    }

    @Override
    public double[][] fillValues(Extent2 extent, double[][] results) {
        return load().fillValues(extent, results);
    }

    @Override
    public PropertyMap2 getInline() {
        return load().getInline();
    }

    @Override
    public PropertyMap2 getY() {
        return load().getY();
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return load().getMemento();
    }

    @Override
    public Quantity toLocation() {
        return load().toLocation();
    }

    @Override
    public LocatedQuantity locateValue(Position coord) {
        return load().locateValue(coord);
    }

    @Override
    public List extentPoints(Extent2 parameter) {
        return load().extentPoints(parameter);
    }

    @Override
    public ValueList getValueList(ArbLine parameter, int resolution) {
        return load().getValueList(parameter, resolution);
    }

    @Override
    public PropertyWorkflowClass getWorkflowClass() {
        return load().getWorkflowClass();
    }

    @Override
    public String getName() {
        return load().getName();
    }

    @Override
    public CoordinateSystem getFrame() {
        return load().getFrame();
    }

    @Override
    public Unit getUnit() {
        return load().getUnit();
    }

    @Override
    public final Quantity add(Coordinate coordinate) {
        return load().add(coordinate);
    }

    @Override
    public PropertyData createData(Extent2 extent) {
        return load().createData(extent);
    }

    @Override
    public void moveAlong(Coordinate coordinate, double depth) {
        load().moveAlong(coordinate, depth);
    }

    @Override
    public void setName(String desc) {
        // Changes only the cached map; a reload after collection rebuilds it from the file without
        // this name, and setUnit and setQuantity behave the same way.
        load().setName(desc);
    }

    @Override
    public void setUnit(PropertyWorkflowClass workflowClass, Unit unit) {
        load().setUnit(workflowClass, unit);
    }

    @Override
    public void setQuantity(Coordinate coordinate, Quantity quantity) {
        load().setQuantity(coordinate, quantity);
    }

    @Override
    public SamplePoints getX() {
        return load().getX();
    }

    @Override
    public String toString() {
        // Even toString loads the file, so logging this object may trigger a read.
        return load().toString();
    }

    @Override
    public Iterator toSurface() {
        return load().toSurface();
    }

    @Override
    public double[][] getAxes() {
        return load().getAxes();
    }

    @Override
    public float[][] toArray() {
        return load().toArray();
    }

    @Override
    public boolean getCrossline() {
        return load().getCrossline();
    }

    @Override
    public Iterable getUtmX() {
        return load().getUtmX();
    }

    // the message strings are stored XOR-encoded
    private static char[] xorChars(String original) {
        // Only a one-character input is changed here, by XOR with a fixed mask; other inputs pass
        // to xorDecode unchanged.
        char[] chars = original.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x50;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        // Each char is XORed in place with a key that repeats every five positions, and the result
        // is interned.
        for (int i = 0, mx = chars.length; i < mx; i++) {
            chars[i] ^= getKey(i);
        }
        return new String(chars).intern();
    }

    private static char getKey(int index) {
        // Index modulo 5 picks the key; remainder 4 falls through to the final return.
        switch (index % 5) {
            case 0:
                return 3;
            case 1:
                return 21;
            case 2:
                return 103;
            case 3:
                return 39;
        }
        return 80;
    }
}
