/*
 * Holds the shared settings for a section view and builds one HorizonTracker per entry of a map
 * keyed by attribute name, storing them in entries. The constructor hands series, attributes,
 * horizons and the two observable values to HorizonSource, copies the display settings into final
 * fields, then calls createWrapper for each map entry. Subclasses may override createWrapper and
 * must implement createSection. matches looks an attribute up in entries and delegates to that
 * tracker's computeHorizonAt.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.util.ObservableValue;

import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public abstract class AbstractSectionModel extends HorizonSource {
	private static final int borderWidth = 8;
	/**
	 * Keys are the keys of the constructor's map; values are the HorizonTrackers returned by
	 * createWrapper.
	 */
	final Map entries=new HashMap();
	final Surface firstDomain;
	final Surface secondDomain;
	final List items;
	final ExtremumType colorMap;
	final Float minValue;
	final Float maxValue;
	final Area clipArea;
	final int pageSize;
	final float scale;

	public AbstractSectionModel(Series series, Map attributes, Map horizons, int i, int j, int k,
			int l, Map map, BinaryRealFunction mapping, Surface h, Surface v, List items,
			ExtremumType colourMapping, Float min, Float max, Area clipArea, int pageSize,
			float scale, Map axisValues, ObservableValue allowClip, ObservableValue zoom) {
		super(series, attributes, horizons, allowClip, zoom);
		final int countC = AbstractRecord.counter;
		this.firstDomain=h;
		this.secondDomain=v;
		this.items=items;
		this.colorMap=colourMapping;
		this.minValue=min;
		this.maxValue=max;
		this.clipArea=clipArea;
		this.pageSize=pageSize;
		this.scale=scale;
		for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
			Entry entry = (Entry)iter.next();
			entries.put(entry.getKey(), 
					createWrapper(entry, axisValues, mapping, i, j, k, l));
			if (countC!=0) break;
		}
	}

	/**
	 * Runs from the superclass constructor, so an override sees subclass fields still unset. Casts
	 * the key to String, the value to VolumeView and the axisValues entry under the same key to
	 * UpdatableGenericSample2D; other types throw ClassCastException.
	 */
	protected HorizonTracker createWrapper(Entry entry, Map axisValues, BinaryRealFunction mapping, int i, int j, int k, int l) {
		return new HorizonTracker(this, (String)entry.getKey(), (VolumeView)entry.getValue(), (UpdatableGenericSample2D)axisValues.get(entry.getKey()), 
				i, j, k, l, mapping);
	}

	protected abstract AbstractRecord createSection(Point2D.Double source, String volume, int amin, int count, float minX, 
			float maxX, float minY, float maxY);

	protected boolean matches(String attribute, int startT, int endT) {
		// An attribute with no tracker in entries gets null here and throws NullPointerException.
		return ((HorizonTracker)entries.get(attribute)).computeHorizonAt(startT, endT);
	}
}
