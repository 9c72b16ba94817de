package com.valrinix.experimental;

import com.valrinix.util.ValidationException;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.ListUtils;

public class GeoModel2 implements Labelled{
	/*******************************************************************
	 * Members
	 *******************************************************************/

	private final String name;
	private final String description;
	private final Map<String, SeismicLine> layers = new HashMap<String, SeismicLine>();
	private final Map<String, SampleSpec> properties = new HashMap<String, SampleSpec>();

	private volatile SpatialIndex layerIndex;

	/*******************************************************************
	 * Constructor
	 *******************************************************************/

	/**
	 * Create a new GeoModel instance with the specified name and description text.
	 * @param name the name to for the model instance
	 * @param description the description for the model instance
	 */
	public GeoModel2(String name, String description) {
		this.name = name;
		this.description = description;
	}

	/*******************************************************************
	 * Labelled Interface
	 *******************************************************************/

	/**
	 * Get the name of the model.
	 * @return the name.
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Get the description of the model
	 * @return the description.
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/*******************************************************************
	 * GeoModel operations
	 *******************************************************************/

	/**
	 * Add a new layer to the model definition, replacing any layer with the same name.
	 * @param name the name of the layer.
	 * @param description the description of the layer.
	 * @param x the x value of the layer.
	 * @param y the y value of the layer.
	 * @param coors the coordinates of the layer.
	 * @param elevationlayers the elevation layers of the layer.
	 */
	public synchronized void addLayer(String name, String description, int x,int y,List coors,List<List<String>> elevationlayers) {
		layers.put(name, new SeismicLine(this,name,description,x,y, coors,elevationlayers));
		layerIndex = null;
	}

	/**
	 * Get the names of the landmarks included in this model.
	 * @return the landmark names.
	 */
	public Set<String> getLayerNames() {
		return new TreeSet<String>(layers.keySet());
	}

	/**
	 * Get a particular landmark.
	 * @param name the name of the landmark included in the model.
	 * @return the named landmark.  The value 'null' will be returned if no landmark exists with the specified name. 
	 */
	public SeismicLine getLayer(String name) {
		return layers.get(name);
	}

	/** getLayer, as the session reader names it. */
	public SeismicLine findLine(String name) {
		return getLayer(name);
	}

	/**
	 * Get all landmarks as a collection.
	 * @return the landmarks.
	 */
	public List<SeismicLine> getLayers() {
		return new ArrayList<SeismicLine>(layers.values());
	}

	/**
	 * Get the bounds of all landmarks in the model.
	 * @return the model bounds.
	 */
	public Rectangle2D getBounds() {
		return SpatialIndex.boundsOf(layers.values());
	}

	/**
	 * Get the spatial index.
	 * @return the index.
	 */
	public SpatialIndex getIndex() {
		if (layerIndex == null) {
			synchronized (this) {
				if (layerIndex == null) {
					layerIndex = new SpatialIndex(getLayers());
				}
			}
		}
		return layerIndex;
	}

	/**
	 * Find nearest point to the specified location.
	 * @param x the x location.
	 * @param y the y location.
	 * @param z the z location.
	 * @return the nearest point.  The value 'null' may be returned.
	 */
	public SortedPoint findAt(double x, double y, double z) {
		return getIndex().findNearest(x, y, z);
	}

	/**
	 * Find nearest point to the specified location included in the specified set of landmarks 
	 * @param x the x location.
	 * @param y the y location.
	 * @param z the z location.
	 * @param landmarks the landmarks set to search within.
	 * @return the nearest point.  The value 'null' may be returned.
	 */
	public SortedPoint findAtWithin(double x, double y, double z, Collection<SeismicLine> landmarks) {
		return getIndex().findNearest(x, y, z, landmarks);
	}

	/** {@link #findAtWithin}, under the name the line functions call it by. */
	public SortedPoint nearestPoint(double x, double y, double z, Collection<SeismicLine> landmarks) {
		return findAtWithin(x, y, z, landmarks);
	}

	/**
	 * Get all points close to the specified location.
	 * @param x the x location.
	 * @param y the y location.
	 * @param z the z location.
	 * @return the resulting list of points.
	 */
	public List<SortedPoint> findAllAt(double x, double y, double z) {
		return getIndex().findWithin(x, y, z);
	}

	/**
	 * Get all points close to the specified location.
	 * @param x the x location.
	 * @param y the y location.
	 * @param z the z location.
	 * @param landmarks the landmarks set to search within.
	 * @return the resulting list of points.
	 */
	public List<SortedPoint> findAllAtWithin(double x, double y, double z, Collection<SeismicLine> landmarks) {
		return getIndex().findWithin(x, y, z, landmarks);
	}

	/**
	 * Filter the provided set of landmarks according to the currently defined set of landmarks in the model.  Only
	 * provided landmarks that exist in the model will be included in the returned list.  The returned list is protected
	 * and any attempt to modify it will result in an UnsupportedOperationException being thrown.
	 * @param layers the collection of landmarks to filter.
	 * @return the filtered landmarks.
	 */
	public List<String> filterLayers(List<String> layers) {
		return Collections.unmodifiableList(ListUtils.intersection(new ArrayList<String>(getLayerNames()), layers));
	}

	/**
	 * Locate a point within the model.
	 * @param x the x-location.
	 * @param y the y-location.
	 * @param z the z-location.
	 * @return the resolved point.  The value 'null' is returned if no nearest point is found. 
	 */
	public Feature locateAt(double x, double y, double z) {
		SortedPoint sortedPoint = findAt(x, y, z);
		if (sortedPoint == null) {
			return null;
		}
		return Feature.fromScaled(sortedPoint.origin.cmpCurve, sortedPoint.position);
	}

	/*******************************************************************
	 * Properties
	 *******************************************************************/

	/**
	 * Add a new property to the model, replacing any existing property with the same name.
	 * @param property the new property.
	 * @return the new property.
	 * @exception ValidationException if the specified property's name is the empty string. 
	 */
	public SampleSpec addProperty(SampleSpec property) {
		if (property.getName().length() == 0)
			throw new ValidationException(emptyNameMessage);
		properties.put(property.getName(), property);
		return property;
	}
	private static String emptyNameMessage = xorDecode(toMaskedChars(""));

	/**
	 * Get the names of all properties included in the model.
	 * @return the names of all defined properties.
	 */
	public Set<String> getPropertyNames() {
		return new TreeSet<String>(properties.keySet());
	}

	/**
	 * Get a particular property by name.
	 * @param name the name of the property
	 * @return the property specification.  The value 'null' will be returned if no property exists with
	 * the specified name.
	 */
	public SampleSpec getProperty(String name) {
		return properties.get(name);
	}

	/*******************************************************************
	 * Utility
	 *******************************************************************/

	private static char[] toMaskedChars(String s) {
		char[] result = s.toCharArray();
		if (result.length == 1) {
			result[0] ^= 3;
		}
		return result;
	}

	private static String xorDecode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			chars[i] ^= xorKey(i);
		}
		return new String(chars).intern();
	}

	private static char xorKey(int index) {
		switch (index % 5) {
		case 0:
			return 0x7d;
		case 1:
			return 0x59;
		case 2:
			return 0x03;
		case 3:
			return 0x7a;
		default:
			return 0x03;
		}
	}

}
