/*
 * Provides time-based vertical coordinate systems, with at most one instance per time-depth
 * converter object, plus a single default with no converter. Callers use getForCoordinateSystem or
 * getDefault, since the constructors are protected. Each instance turns durations, or plain
 * millisecond values, into time locations, and saves itself through a memento that restores it
 * through the same lookup.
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

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

public class DatumTimeCS extends VerticalCS {
	/**
	 * Keyed by TimeKey, which compares converters by identity, so each converter object gets its
	 * own time system.
	 */
	private static Map cache = new ConcurrentHashMap();
	private static DatumTimeCS instance = null;

	/**
	 * The whole method is synchronized, so the default is created at most once even when first
	 * requested from several threads.
	 */
	public static synchronized DatumTimeCS getDefault() {
		if (instance == null)
			synchronized (DatumDepthCS.class) {
				if (instance == null)
					instance = new DatumTimeCS();
			}
		return instance;
	}

	public static DatumTimeCS getForCoordinateSystem(
			TimeDepthConverter coordinateSystem) {
		DatumTimeCS coordSystem;
		if (coordinateSystem == null) {
			coordSystem = getDefault();
		} else {
			TimeKey key = new TimeKey(coordinateSystem);
			// Checked once without locking and again inside the lock, so concurrent misses for the
			// same converter create a single instance.
			coordSystem = (DatumTimeCS) cache.get(key);
			if (coordSystem == null) {
				synchronized (cache) {
					coordSystem = (DatumTimeCS) cache.get(key);
					if (coordSystem == null) {
						coordSystem = new DatumTimeCS(coordinateSystem);
						cache.put(key, coordSystem);
					}
				}
			}
		}
		return coordSystem;
	}

	protected DatumTimeCS() {
		super(Dimension2.TIME);
	}

	protected DatumTimeCS(TimeDepthConverter cS) {
		super(Dimension2.TIME, cS);
	}

	public TimeLocation atDuration(Duration duration) {
		return TimeLocation.create(duration, this);
	}

	/** The location at a time in milliseconds. */
	public TimeLocation atDuration(double millis) {
		return atDuration((Duration) Quantity.valueOf(millis, SI.MILLI(SI.SECOND)));
	}

	/**
	 * Shared zero duration, created once, that getZero uses for each call.
	 */
	private static final Duration zeroDuration = (Duration) Quantity.valueOf(
			0d, SI.MILLI(SI.SECOND));

	public TimeLocation getZero() {
		return atDuration(zeroDuration);
	}

	@Override
	public String toString() {
		// Prints the prefix followed by true or false, depending on whether this system has a
		// converter; no other state appears.
		return prefix + (this.getConverter() != null) + "";
	}

	@Override
	public VerticalCS$VerticalCSMemento getMemento() throws SerialisationException {
		return (VerticalCS$VerticalCSMemento) Memento
				.getForInstance(this,
						DatumTimeCS$DatumTimeCSMemento.class);
	}

	@Override
	public LocationBase convertQuantity(Quantity quantity) {
		// quantity must be a Duration; any other quantity type causes a ClassCastException.
		return atDuration((Duration) quantity);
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
			l[0] = (char) (l[0] ^ ((2 * 8) + 105));
		return l;
	}

	// Second step: XORs each character with a repeating five-value key.
	private static String xorDecode(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			int k;
			switch (i % 5) {
				case 0 :
					k = 10 * 10 + 4;
					break;
				case 1 :
					k = 11 * 4 - 2;
					break;
				case 2 :
					k = 39 * 2 - 7;
					break;
				case 3 :
					k = 2 * 35 + 32;
					break;
				default :
					k = 2 * 40 + 41;
					break;
			}
			chars[i] = (char) (c ^ k);
		}
		return new String(chars).intern();
	}
}
