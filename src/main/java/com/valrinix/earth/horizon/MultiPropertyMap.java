/*
 * Groups several property maps that share one location. A primary map supplies the coordinate
 * frame and the values used by getValue and convertLocation. Extra maps must each have extents
 * that contain the primary's extents. The constructor either derives the SpatialCS or checks the
 * one it is given, then records the primary and adds it to the list through addProperty.
 * makeMutableProperty replaces a read-only map with a GridPropertyMap copy, and the primary
 * reference follows that replacement.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.location.core.VerticalCS;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.GridPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.NumberFormatter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Quantity;

public class MultiPropertyMap {
    private static final Logger logger = Logger.getLogger(MultiPropertyMap.class.getName());
    /**
     * Holds the primary map and every added map. Nothing stops two maps with the same name, and
     * getProperty returns whichever of them comes first.
     */
    private final List<PropertyMap2> properties = new ArrayList<PropertyMap2>();
    /**
     * Also added to properties by the constructor. makeMutableProperty may replace it with a
     * mutable copy.
     */
    private PropertyMap2 primaryProperty;
    private String name;
    /**
     * Set once by the constructor. When no location is given, it is derived from the primary's
     * frame and vertical domain.
     */
    private final SpatialCS location;
    /**
     * Texts used below: 0 and 1 frame the missing-domain warning, 2 is the location mismatch
     * error, 3 the extents error, 4 the toString format, and 5 the prefix for a missing-name
     * error.
     */
    private static String[] messages = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    /**
     * Only a one-character input is changed, XORed with 50; any other length comes back as a plain
     * copy.
     */
    private static char[] toXorChars(String text) {
        char[] rawChars = text.toCharArray();
        if (rawChars.length == 1) {
            rawChars[0] ^= 50;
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
                    key = 53;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 50;
                    break;
            }
            out[i] = (char) (out[i] ^ key);
        }

        return new String(out).intern();
    }

    public MultiPropertyMap(String name, PropertyMap2 primaryProperty) {
        // Passes a null location, so the SpatialCS is derived from the primary map.
        this(name, primaryProperty, null);
    }

    public MultiPropertyMap(String name, PropertyMap2 primaryProperty, SpatialCS location) {
        PropertyWorkflowClass primaryPropertyClass = primaryProperty.getPropertyClass();
        // When the primary's property class has no domain, a warning is logged and the unit is set
        // to milliseconds under TIME. This cast requires the primary to be an AbstractPropertyMap2
        // in that case.
        if (primaryPropertyClass.getDomain() == null) {
            logger.warning(messages[1] + this.properties + messages[0]);
            ((AbstractPropertyMap2) primaryProperty).setUnit(PropertyWorkflowClass.TIME, NumberFormatter2.millisecond);
            // Logs the same text again at FINE with a new Exception, so the call stack is
            // recorded.
            logger.log(Level.FINE, messages[1] + this.properties + messages[0], new Exception());
        }
        // The labelled block lets a derived location skip the consistency check that a supplied
        // location has to pass.
        resolveLocation:
        {
            if (location == null) {
                VerticalCS vertical = VerticalCS.fromAxis(primaryProperty.getPropertyClass().getDomain());
                location = SpatialCS.getOrCreate(primaryProperty.getFrame(), vertical);
                if (GridExtent.debugFlag == 0) {
                    break resolveLocation;
                }
            }
            // A supplied location must have its first vertical dimension equal to the primary's
            // domain, and its config equal to the primary's frame; otherwise
            // IllegalArgumentException is thrown.
            if (!location.getVertical().getDimension(0).equals(primaryProperty.getPropertyClass().getDomain()) ||
                    !location.getConfig().equals(primaryProperty.getFrame())) {
                throw new IllegalArgumentException(messages[2]);
            }
        }
        this.name = name;
        this.primaryProperty = primaryProperty;
        this.location = location;
        // Runs after primaryProperty is set, because addProperty reads getPrimaryProperty() for
        // its extents check and would get null if called earlier.
        addProperty(primaryProperty);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PropertyMap2 getPrimaryProperty() {
        return this.primaryProperty;
    }

    public SpatialCS getLocation() {
        return this.location;
    }

    /**
     * Returns the first map whose name equals propertyName. If none matches, including when
     * propertyName is null, it throws GridException instead of returning null.
     */
    public PropertyMap2 getProperty(String propertyName) {
        for (PropertyMap2 probe : this.properties) {
            if (probe.getName().equals(propertyName)) {
                return probe;
            }
            if (GridExtent.debugFlag != 0) {
                break;
            }
        }
        throw new GridException(messages[5] + propertyName);
    }

    public GridPropertyMap makeMutableProperty(String name) {
        GridPropertyMap mutable;
        PropertyMap2 readOnly = getProperty(name);
        if (readOnly == null) {
            return null;
        }
        // A map that is already a GridPropertyMap is returned as it is, and the list is not
        // touched.
        if (readOnly instanceof GridPropertyMap) {
            return (GridPropertyMap) readOnly;
        }
        // The copy is appended, so the replaced map's position moves to the end of the list.
        mutable = new GridPropertyMap(readOnly);
        this.properties.remove(readOnly);
        this.properties.add(mutable);
        if (this.primaryProperty == readOnly) {
            this.primaryProperty = mutable;
        }
        return mutable;
    }

    /**
     * Matches by reference identity on the class object, not by equals. The returned list is new
     * and separate from properties.
     */
    public List getPropertiesOfClass(PropertyWorkflowClass propDescClass) {
        List<PropertyMap2> result = new ArrayList<PropertyMap2>();
        for (PropertyMap2 probe : this.properties) {
            if (probe.getPropertyClass() == propDescClass) {
                result.add(probe);
            }
            if (GridExtent.debugFlag != 0) {
                break;
            }
        }
        return result;
    }

    public Quantity getValue(Coordinate coord) {
        return this.primaryProperty.add(coord);
    }

    public Coordinate convertLocation(Position pt) {
        // Casts pt to Coordinate, so a Position that is not a Coordinate throws
        // ClassCastException. It reads the primary's value there, converts it through the vertical
        // axis and locates the point in this SpatialCS.
        return this.location.locateIn(pt, this.location.getVertical().convertQuantity(this.getValue((Coordinate) pt)));
    }

    public List getProperties() {
        // A read-only view backed by the live list, so later additions and replacements show
        // through it.
        return Collections.unmodifiableList(this.properties);
    }

    public void removePropertiesOfClass(PropertyWorkflowClass propDescClass) {
        List<PropertyMap2> propList = this.getPropertiesOfClass(propDescClass);
        // Can remove the primary map too if its class matches; primaryProperty still refers to it
        // afterwards.
        this.properties.removeAll(propList);
    }

    public void addProperty(PropertyMap2 property) {
        // Rejects a map whose extents do not contain the primary's extents. Duplicates are not
        // checked, so adding the same map twice keeps both copies.
        if (!property.getExtents().containsExtent(this.getPrimaryProperty().getExtents())) {
            throw new IllegalArgumentException(messages[3]);
        }
        this.properties.add(property);
    }

    @Override
    public String toString() {
        // messages[4] is a format string filled with the name and then the primary map.
        return String.format(messages[4], this.name, this.primaryProperty);
    }

    public CoordinateSystem getCoordinateSystem() {
        // The frame comes from the primary map, not from location.
        return this.primaryProperty.getFrame();
    }
}
