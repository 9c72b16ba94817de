/*
 * A 3D survey project item with a fixed name and description, plus a location coordinate system
 * and a layer surface that are set later. getTitle returns the description and getCoordinateSystem
 * returns the location. getExtents combines the two by reading the layer's sequences along the
 * location's first and last dimensions.
 */
package com.valrinix.earth.project;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.impl.FixedSurfaceCS;
import com.valrinix.earth.location.ilcl.ExtentSurface;
import com.valrinix.earth.location.ilcl.LabelledSurface;
import com.valrinix.util.math.DoubleRange;

public class Survey3DDefinition implements ProjectItem {
	
	private final String name;
	private final String description;
	/**
	 * Both stay null until their setters run; getExtents dereferences both, and createLayer passes
	 * the location along.
	 */
	private FixedSurfaceCS location;
	private ExtentSurface layer;

	//-----[  Construction  ]-----
	public Survey3DDefinition(String name, String description) {
		super();
		this.name = name;
		this.description = description;
	};
	
	//-----[  Property accessors  ]-----
	public void setLocation(FixedSurfaceCS location) {
		this.location = location;
	}

	@Override
	public String getTitle() {
		return description;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ProjectType getType() {
		return ProjectType.Survey3D;
	}

	public FixedSurfaceCS getLocation() {
		return location;
	}

	public ExtentSurface getLayer() {
		return layer;
	}

	public void setLayer(ExtentSurface layer) {
		this.layer = layer;
	};
		
	//-----[  toString  ]-----
	/** generates a short display label describing this item
	 */
	@Override
	public String toString() {
		// With no description, the label is the prefix and the name only, and the location is
		// appended only when a description exists.
		return strings[2] + name + (description == null ? "" : strings[0] + description + "" + strings[1] + location);
	};
	
	//-----[  Extents  ]-----
	/** returns the total geographical extents defined by this project item */
	public Extent2 getExtents() {
		// The array order follows the axes: the first dimension's sequence sits at index 0 and the
		// last dimension's at index 1.
		return SampleSetFactory.withSequences(location, new DoubleRange[] {
			layer.getSurfaceAtAxis(location.getFirstDimension()).getSequence(), 
			layer.getSurfaceAtAxis(location.getLastDimension()).getSequence()
		});
	};
	
	public LabelledSurface createLayer(String name, Extent2 extent) {
		// Takes the extent's range and lower bounds as parameter arrays and pairs them with this
		// item's location.
		return new LabelledSurface(name, location, extent.getRange().params(), extent.getLowerBounds().params());
	};
	
	// --------------------------------------------------------------------------------
	// 		ProjectItem Implementation
	// --------------------------------------------------------------------------------	
	@Override
	public boolean isEnabled() {
		// Reported as not enabled, whatever its state.
		return false;
	};

	@Override
	public CoordinateSystem getCoordinateSystem() {
		return getLocation();
	};

	private static String[] strings = { decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")) }; 
	// decodes the obfuscated string constants
	private static char[] decodeChars(String str) { char[] a = str.toCharArray(); if(a.length ==  0x1) a[0x0] ^= 0x46;return a;} private static String decode(char[] a) { int i = 0;for(int l:a){a[i] = (char)(l ^ ((i % 0x5) == 0x0?0x2b:((i % 0x5) == 0x1?0x4e:((i % 0x5) == 0x2?0x69:((i % 0x5) == 0x3?0x50:0x46)))));i++;}return new String(a).intern();} 
}
