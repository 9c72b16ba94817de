/*
 * Provides depth-based vertical coordinate systems, with at most one instance per time-depth
 * converter object, plus a single default with no converter. Instances are obtained through
 * getForCoordinateSystem or getDefault; the constructors are protected. Each instance turns
 * lengths into depth locations and saves itself through a memento that restores it through the
 * same lookup.
 */
package com.valrinix.earth.location.timedepth;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.LocationBase;
import com.valrinix.earth.location.core.TimeDepthConverter;
import com.valrinix.earth.location.core.VerticalCS;
import com.valrinix.earth.location.core.VerticalCS$VerticalCSMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

public class DatumDepthCS extends VerticalCS {
	/**
	 * Keyed by DepthKey, which matches converters by object identity, so distinct but equal
	 * converters get separate systems.
	 */
	private static Map cache = new ConcurrentHashMap();
	private static DatumDepthCS instance;

	public static DatumDepthCS getForCoordinateSystem(
			TimeDepthConverter coordinateSystem) {
		DatumDepthCS coordSystem;
		// A null converter maps to the default instance, never to a cache entry.
		if (coordinateSystem == null) {
			coordSystem = getDefault();
		} else {
			DepthKey key = new DepthKey(coordinateSystem);
			// The first lookup runs without a lock; the lock and second lookup ensure only one
			// instance is created per key when two threads miss at once.
			coordSystem = (DatumDepthCS) cache.get(key);
			if (coordSystem == null) {
				synchronized (cache) {
					coordSystem = (DatumDepthCS) cache.get(key);
					if (coordSystem == null) {
						coordSystem = new DatumDepthCS(coordinateSystem);
						cache.put(key, coordSystem);
					}
				}
			}
		}
		return coordSystem;
	}

	public static DatumDepthCS getDefault() {
		// Created lazily on first request, with a second null check inside the lock so concurrent
		// first calls create one instance.
		if (instance == null)
			synchronized (DatumDepthCS.class) {
				if (instance == null)
					instance = new DatumDepthCS();
			}
		return instance;
	}

	protected DatumDepthCS() {
		super(Dimension2.DEPTH);
	}

	protected DatumDepthCS(TimeDepthConverter cS) {
		super(Dimension2.DEPTH, cS);
	}

	public DepthLocation atDepth(Length length) {
		return DepthLocation.create(length, this);
	}

	public DepthLocation getZero() {
		return atDepth(Length.ZERO);
	}

	@Override
	public VerticalCS$VerticalCSMemento getMemento() throws SerialisationException {
		return (VerticalCS$VerticalCSMemento) Memento
				.getForInstance(this,
						DatumDepthCS$DatumDepthCSMemento.class);
	}

	@Override
	public String toString() {
		// The text is the constant prefix followed by the superclass's string form.
		return prefix + super.toString() + "";
	}

	@Override
	public LocationBase convertQuantity(Quantity quantity) {
		// quantity must be a Length; any other quantity type causes a ClassCastException.
		return atDepth((Length) quantity);
	}

	@Override
	public Coordinate getZeroCoordinate() {
		return getZero();
	}
	

	private static String prefix = xorDecode(prepareKey(""));

	// First step of restoring an encoded string constant.
	private static char[] prepareKey(String text) {
		char[] l = text.toCharArray();
		if (l.length == (3 - 2))
			l[0] = (char) (l[0] ^ 5 * 7 + 1);
		return l;
	}

	// Second step: XORs each character with a repeating five-value key.
	private static String xorDecode(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			int k;
			switch (i % 5) {
				case 0 :
					k = 17 * 5 + 15;
					break;
				case 1 :
					k = 16 * 5 + 8;
					break;
				case 2 :
					k = 24 + 103;
					break;
				case 3 :
					k = 26 * 2 + 10;
					break;
				default :
					k = 14 * 2 + 8;
					break;
			}
			chars[i] = (char) (c ^ k);
		}
		return new String(chars).intern();
	}
}
