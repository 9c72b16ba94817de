/*
 * A single, shared two-axis coordinate system over the UTM X and Y dimensions. It creates
 * Coordinates that belong to itself and reads ordinates by dimension. It converts raw x/y values
 * or Point2D input to LocationPoints through the default SurfaceCoordSystem. It serialises to a
 * memento with no state that restores the singleton, reports itself as its only slice, and lists
 * no dimensions.
 */
package com.valrinix.earth.location.core;

import com.valrinix.earth.extents.DefaultExtents;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.ilcl.LocationPoint;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.List;

/**
 * 2-dimensional Universal Transverse Mercator (UTM) coordinate system.
 */
public class UTMXYSurfaceCS extends CoordinateSystem {
    
    /**
     * Created eagerly when the class loads. The private constructor means no other instance is
     * made.
     */
    private static UTMXYSurfaceCS instance = new UTMXYSurfaceCS();
    
    /**
     * Gets the only coordinate system instance.
     * @return the only coordinate system instance.
     */
    public static UTMXYSurfaceCS getInstance() {
        return instance;
    }

    private UTMXYSurfaceCS() {
        // The axis order, X then Y, decides which ordinate the x and y arguments of createPoint
        // fill.
        super(new Dimension2[]{Dimension2.CMP_UTM_X, Dimension2.CMP_UTM_Y});
    }

    public Coordinates createPoint(double x, double y) {
        return Coordinates.of(this, x, y);
    }

    public Coordinates getOrigin() {
        // Both getOrigin and newPoint return this (0, 0) point.
        return createPoint(0, 0);
    }
    
	@Override
	public LocationPoint toCoordinate(double x, double y) {
    	// Delegates to the default surface system instead of this one, so the result is a
    	// LocationPoint in that system rather than a Coordinates of this one.
    	return SurfaceCoordSystem.getDefault().pointAt(x, y);
	}
	
	@Override
	public LocationPoint toCoordinate(Point2D point) {
        // The default system's createPosition result is cast, so anything other than a
        // LocationPoint throws ClassCastException.
        return (LocationPoint) SurfaceCoordSystem.getDefault().createPosition(point);
	}
    
    public double getXOrdinate(Coordinate point) {
        // Reads the ordinate that the point holds under the CMP_UTM_X dimension.
        return valueAt(point, Dimension2.CMP_UTM_X);
    }

    public double getYOrdinate(Coordinate point) {
        return valueAt(point, Dimension2.CMP_UTM_Y);
    }
    
    public UTMXYSurfaceCS$UTMXYSurfaceCSMemento getUTMXYMemento() throws SerialisationException {
        return (UTMXYSurfaceCS$UTMXYSurfaceCSMemento)Memento.getForInstance(this, UTMXYSurfaceCS$UTMXYSurfaceCSMemento.class);
    }

    @Override
    public List getSlices() {
        // Returns an immutable one-element list holding this system.
        return Collections.singletonList(this);
    }

    @Override
    public List getDimensions() {
        // Returns an immutable empty list, even though two axes are passed to the superclass.
        return Collections.emptyList();
    }

    @Override
    public Extent2 withExtents(Extent[] extents) {
        // The length check runs only when assertions are enabled. Otherwise a mismatched array
        // goes straight into DefaultExtents.
        assert size() == extents.length : text;
        return new DefaultExtents(this, extents);
    }

    @Override
    protected Extent2 buildExtents() {
        return getExtents();
    }

    @Override
    public Position createPosition(double x, double y) {
        // Coordinate positions are created in this system with x and y in axis order.
        return createPoint(x, y);
    }

    @Override
    public Coordinate newPoint() {
        return getOrigin();
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        // Serialises through the memento that holds no state, so restoring returns the singleton.
        return getUTMXYMemento();
    }
    
    private static char[] toCharArray(String s) {
		char[] defaultObfuscatedArray = s.toCharArray();
	    if (defaultObfuscatedArray.length== 1) { 
	    	defaultObfuscatedArray[0] ^= 105; 
	    	}
	    return defaultObfuscatedArray;
	}

	private static String decodeChars(char[] defaultObfuscatedArray) {
		for (int i = 0; i < defaultObfuscatedArray.length; i++) {
	    	final char c = defaultObfuscatedArray[i];
	    	char p;
			switch (i % 5) {
	    	 case 0: p = 95; break;
	    	 case 1: p = 63; break;
	    	 case 2: p = 124; break;
	    	 case 3: p = 88; break;
	    	 default: p = 105; break;
	         }
	    	defaultObfuscatedArray[i] = (char)(c ^ p);
	    }
	    return new String(defaultObfuscatedArray).intern();
	}
	
	private static String text = decodeChars(toCharArray(""));

}
