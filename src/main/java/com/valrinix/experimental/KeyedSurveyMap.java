/*
 * Pairs a Renderable2D style with up to three further GeoValues and a map of GeoValues keyed by
 * each value's source kind, all held in final fields. The single-value constructors chain down to
 * one that stores at most one entry. The collection constructor stores one entry per distinct
 * source. Visibility and lookups read the map, data presence reads the style, and equals and
 * hashCode use the same four fields: primary, entries, secondary and tertiary.
 */
package com.valrinix.experimental;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class KeyedSurveyMap
		implements SeismicSource {
	protected final Renderable2D primary;
   	protected final GeoValue secondary;
   	protected final GeoValue tertiary;
   	protected final GeoValue quaternary;
   	protected final Map entries;

    /**
     * Returns null, not an instance, when either argument is null.
     */
    public static KeyedSurveyMap of(
            Renderable2D component, GeoValue range) {
        if (component != null && range != null) {
            return new KeyedSurveyMap(component, range);
		}
		else {
			return null;
		}
   	}
	
    public KeyedSurveyMap(
            Renderable2D primary, GeoValue value) {
		this (primary, value, (GeoValue) null);
	}
	
    /**
     * Here the colour range is stored as the secondary value, not as an entry. Tertiary and
     * quaternary stay null, and the entries come from neighbors.
     */
    public KeyedSurveyMap(
            Renderable2D primary, GeoValue colorRange,
            Collection<GeoValue> neighbors) {
		this(primary, colorRange, null, null, neighbors);
   	}
	
    public KeyedSurveyMap(
            Renderable2D primary, GeoValue value, GeoValue secondary) {
		this(primary, value, secondary, null);
	}

    public KeyedSurveyMap(
            Renderable2D primary, GeoValue value, GeoValue secondary,
               GeoValue tertiary) {
        this(primary, value, secondary, tertiary, (GeoValue) null);
    }

    public KeyedSurveyMap(
            Renderable2D primary, GeoValue value, GeoValue secondary,
               GeoValue tertiary, GeoValue quaternary) {
       
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
		this.quaternary = quaternary;
        // A null value, or one whose source is SeismicKind.NONE, leaves the entries empty, so
        // isVisible returns false. Otherwise the single entry is keyed by the value's source. Both
        // maps are unmodifiable.
        if (value == null || value.getSource() == com.valrinix.experimental.seismic.SeismicKind.NONE) {
			entries = Collections.emptyMap();
		}
		else {
			entries = Collections.singletonMap(value.getSource(), value);
		}
	}
	
    public KeyedSurveyMap(
            Renderable2D component, GeoValue range, GeoValue secondary,
               GeoValue tertiary, Collection<GeoValue> elements) {
       
		this.primary = component;
		this.secondary = range;
		this.tertiary = secondary;
		this.quaternary = tertiary;
		// A null collection throws here. Entries keep the collection's iteration order. When two
		// elements share a source, the later value replaces the earlier one but keeps its
		// position.
		entries = new LinkedHashMap(elements.size());
        for (GeoValue valueRange : elements) {
		   	entries.put(valueRange.getSource(), valueRange);
		}
	}
	
	@Override
   	public boolean hasData() {
	   	return primary != null;
	}
	
	@Override
   	public Renderable2D getStyle() {
	   	return primary;
	}
	
	@Override
   	public boolean isVisible() {
	   	return !entries.isEmpty();
	}
	
	@Override
   	public GeoValue lookupAt(com.valrinix.experimental.seismic.SeismicKind kind) {
	   	// Returns null when no entry has that kind.
	   	return (GeoValue) entries.get(kind);
	}
	
	@Override
   	public boolean isEmpty() {
	   	return secondary != null;
	}

    @Override
    public GeoValue getOrigin() {
        return secondary;
    }

    @Override
    public GeoValue getExtent() {
        return tertiary;
    }

	public GeoValue getQuaternary() {
		return quaternary;
	}

	/**
	 * quaternary takes no part in equality, so two maps that differ only there are equal. Entries
	 * are compared as maps, so their insertion order does not matter.
	 */
	@Override
   	public boolean equals(Object obj) {
       	if (this == obj) {
		   	return true;
       	}
       	else if (!(obj instanceof KeyedSurveyMap)) {
		   	return false;
       	}
       	else  {
		   	KeyedSurveyMap spec = (KeyedSurveyMap) obj;
		   	return new EqualsBuilder()
		      	.append(primary, spec.primary)
				.append(entries, spec.entries)
				.append(secondary, spec.secondary)
				.append(tertiary, spec.tertiary)
				.isEquals();
		}
	}
	
	@Override
   	public int hashCode() {
	   	// Uses the same fields as equals so equal instances hash alike
	   	return new HashCodeBuilder()
	   		.append(primary)
	   		.append(entries)
	   		.append(secondary)
	   		.append(tertiary)
	   		.toHashCode();
	}
}
