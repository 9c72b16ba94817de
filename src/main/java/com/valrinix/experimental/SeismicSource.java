package com.valrinix.experimental;

import com.valrinix.experimental.seismic.SeismicKind;

public interface SeismicSource extends SampleLookup, Probe {
	public boolean hasData();

	public Renderable2D getStyle();

	public boolean isVisible();

	public GeoValue lookupAt(final SeismicKind kind);

	public boolean isEmpty();

	public GeoValue getOrigin();

	public GeoValue getExtent();

	/** getStyle and lookupAt under the names the horizon layers and volume samplers call them by. */
	default Renderable2D getRenderable() {
		return getStyle();
	}

	/** getStyle, as the volume samplers read where a location is drawn. */
	default Renderable2D getSurface() {
		return getStyle();
	}

	default GeoValue getValue(SeismicKind kind) {
		return lookupAt(kind);
	}

	/** The source's placement: its origin is the point its location (getStyle) is drawn at. */
	default SourceGeometry getGeometry() {
		final Renderable2D r = getStyle();
		return () -> r == null ? null : r.getSurface();
	}

	/** getOrigin, as the unit listener keys a converted source by it (a KeyedSurveyMap's second value). */
	default GeoValue getKey() {
		return getOrigin();
	}
}
