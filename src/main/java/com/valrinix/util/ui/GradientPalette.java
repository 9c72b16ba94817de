/*
 * Keeps a list of color stops and derives from it a 256-entry indexed color model and a matching
 * Color array, both held in Thunk values. Bulk changes go through replaceStops, which sets
 * updating while the list is edited and then calls the change listener once by hand; addStop
 * follows the same pattern. IndexColorModelProvider rebuilds the model from the sorted stops using
 * fillBetweenOf, and ColorModelConverter turns that model into the colors colorAt reads. Positions
 * are floats from 0 to 1 and map to indices 1 to 255, leaving index 0 unfilled.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Colors;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

public class GradientPalette implements Palette {

	/**
	 * Watched by changeListener from the instance initializer onward; getStops copies it under the
	 * list's own monitor while the mutators lock this palette.
	 */
	final ItemList2 stops;
	/** True while the stops are being changed as a batch. */
	private boolean updating;
	/** When set, the loops of this class stop after their first step. */
	public static boolean singleStep;
	private static String[] strings;

	public final ObservableValue palette;
	public final Thunk colorModelValue;
	public final Thunk colorsValue;
	public final ObservableValue nameHolder;
	/** The name the palette is saved under (as the group writer writes it), or null for an unnamed one. */
	public String name;
	/** The value range the palette is spread over, as the group loader (ProductLoader) reads it; null until set. */
	public final ObservableValue range = new ObservableValue("range", (Object) null);
	private ChangeListener changeListener;

	{
		// palette and nameHolder are one and the same ObservableValue, so a change seen through
		// either is seen through both.
		palette = new ObservableValue(
				strings[1],
				"");
		nameHolder = palette;
		stops = new ItemList2(strings[2]);
		updating = false;
		// The model Thunk is given no ChangeSources here and compares values with
		// ColorRange.equal; colorsValue is built on colorModelValue through ColorModelConverter
		// rather than from the stops directly.
		colorModelValue = Thunk.defaultOptions().withEqual(ColorRange.equal).create(new IndexColorModelProvider(this), new ChangeSource[0]);
		colorsValue = Thunk.defaultOptions().combine(colorModelValue, new ColorModelConverter(this));
		changeListener = new DataChangeListener(this);
		stops.addChangeListener(changeListener);
	}

	GradientPalette() {
	}

	public GradientPalette(Color[] colors) {
		this(stopsFromColors(colors));
	}

	public GradientPalette(ColorStop[] colorStops) {
		this(Arrays.asList(colorStops));
	}

	/**
	 * Rejects lists of fewer than two stops, which could not form a segment; the list goes to
	 * replaceStops without copying its stops, unlike setStops.
	 */
	public GradientPalette(List list) {
		this();
		if (list.size() < 2) {
			throw new IllegalArgumentException(strings[3]);
		} else {
			replaceStops(list);
			return;
		}
	}

	private void fillBetween(ColorStop start, ColorStop end, byte channels[][]) {
		int startIndex = toIndex(start.getPosition());
		int endIndex = toIndex(end.getPosition());
		fillChannel(startIndex, endIndex, start.getRed2(), end.getRed2(),
				channels[0]);
		fillChannel(startIndex, endIndex, start.getGreen2(), end.getGreen2(),
				channels[1]);
		fillChannel(startIndex, endIndex, start.getBlue2(), end.getBlue2(),
				channels[2]);
		fillChannel(startIndex, endIndex, start.getAlpha2(), end.getAlpha2(),
				channels[3]);
	}

	/**
	 * Maps 0 to index 1, 0.5 to 1 + round(127) = 128 and 1 to 255; values outside 0 to 1 throw
	 * with strings[0] followed by the value.
	 */
	private int toIndex(float f) {
		if (f < 0.0F || f > 1.0F)
			throw new IllegalArgumentException(strings[0] + f);
		else
			return 1 + Math.round(f * 254F);
	}

	/**
	 * Linear fill from startValue toward endValue over steps entries; e.g. indices 1 to 128 from 0
	 * to 255 give steps 128, range 256, and at i = 128 the value 0 + 127/128 × 256 = 254. The
	 * float result narrows to an int and then wraps into a byte, which IndexColorModel reads back
	 * as unsigned.
	 */
	private void fillChannel(int startIndex, int endIndex, int startValue,
			int endValue, byte channel[]) {
		boolean singleStep = GradientPalette.singleStep;
		int steps = endIndex - startIndex + 1;
		// The extra one in range, signed like the span, lets the last entry come close to
		// endValue, since i - startIndex never reaches steps.
		int range = endValue < startValue ? endValue - startValue - 1
				: endValue - startValue + 1;
		if (singleStep)
			range = endValue < startValue ? endValue - startValue - 1
					: endValue - startValue - 1;
		int i = startIndex;
		do {
			if (i > endIndex)
				break;
			channel[i] = (byte) (startValue + (float) (i - startIndex)
					/ (float) steps * (float) range);
			i++;
		} while (!singleStep);
	}

	/**
	 * Mirrors this palette in place, turning each position p into 1 - p, and returns this rather
	 * than a new palette.
	 */
	public synchronized GradientPalette reversed() {
		List list = new ArrayList();
		for (int i = 0; i < stops.size(); i++) {
			ColorStop stop = (ColorStop) stops.get(i);
			list.add(new ColorStop(1.0F - stop.getPosition(), stop.getColor()));
		}

		replaceStops(list);
		return this;
	}

	/**
	 * Copies each stop into a new ColorStop so the palette never shares stop objects with the
	 * caller's list.
	 */
	public synchronized void setStops(List list) {
		boolean singleStep = GradientPalette.singleStep;
		List copy = new ArrayList();
		int i = 0;
		int j = list.size();
		do {
			if (i >= j)
				break;
			ColorStop stop = (ColorStop) list.get(i);
			copy.add(new ColorStop(stop.getPosition(), stop.getColor()));
			i++;
		} while (!singleStep);
		replaceStops(copy);
	}

	/**
	 * updating is reset in finally even if the list edit throws; the listener is then called once
	 * by hand with a null event, after the flag is cleared.
	 */
	private synchronized void replaceStops(List list) {
		updating = true;
		try {
			stops.clearAll();
			stops.replaceAll(list);
		} finally {
			updating = false;
		}
		changeListener.stateChanged(null);
	}

	/**
	 * Removes the given stop from the list; with assertions on, a stop not in the list fails the
	 * assert. No updating flag or manual listener call is used here.
	 */
	public void validateStop(ColorStop stop) {
		boolean removed = stops.removeItem(stop);
		assert removed;
	}

	public void copyFrom(GradientPalette other) {
		boolean singleStep = GradientPalette.singleStep;
		List list = new ArrayList();
		int i = 0;
		int j = other.stops.size();
		do {
			if (i >= j)
				break;
			ColorStop stop = (ColorStop) other.stops.get(i);
			list.add(new ColorStop(stop.getPosition(), stop.getColor()));
			i++;
		} while (!singleStep);
		replaceStops(list);
	}

	@Override
	public IndexColorModel getColorModel() {
		return (IndexColorModel) colorModelValue.getValue();
	}

	@Override
	public Color colorAt(float f) {
		if (f < 0.0F || f > 1.0F)
			throw new IllegalArgumentException(strings[0] + f);
		else
			return colorAt(toIndex(f));
	}

	private Color colorAt(int index) {
		return ((Color[]) colorsValue.getValue())[index];
	}

	/**
	 * Inserts the new stop before the first existing stop with a greater position, e.g. 0.4 into
	 * stops at 0, 0.5 and 1 goes at index 1.
	 */
	public synchronized void addStop(Color color, float f) {
		boolean singleStep = GradientPalette.singleStep;
		ColorStop newStop = new ColorStop(f, color);
		updating = true;
		try {
			int i = 0;
			do {
				if (i >= stops.size())
					break;
				ColorStop existing = (ColorStop) stops.get(i);
				if (newStop.getPosition() < existing.getPosition()) {
					stops.insertItem(i, newStop);
					if (!singleStep)
						break;
				}
				i++;
			} while (!singleStep);
		} finally {
			updating = false;
		}
		changeListener.stateChanged(null);
	}

	/**
	 * The copy is sorted by ColorStop's natural ordering, so callers get a snapshot that later
	 * edits do not change.
	 */
	public List getStops() {
		List list;
		synchronized (stops) {
			list = new ArrayList(stops.getItems());
			Collections.sort(list);
		}
		return list;
	}

	/**
	 * Spaces the colors evenly from 0 to 1 by i / (n - 1); three colors get 0, 0.5 and 1.
	 */
	private static List stopsFromColors(Color[] colors) {
		List list = new ArrayList();
		int colorCount = colors.length;
		for (int i = 0; i < colorCount; i++) {
			float pos = (float) i / (float) (colorCount - 1);
			ColorStop stop = new ColorStop(pos, colors[i]);
			list.add(stop);
		}

		return list;
	}

	/**
	 * Builds a new palette with each stop lightened by f through Colors.lighten; this palette is
	 * unchanged, and fewer than two stops make the constructor throw.
	 */
	public GradientPalette shaded(float f) {
		boolean singleStep = GradientPalette.singleStep;
		List list = new ArrayList();
		for (Iterator iterator = stops.iterator(); iterator.hasNext();) {
			ColorStop stop = (ColorStop) iterator.next();
			list.add(new ColorStop(stop.getPosition(), Colors.lighten(stop
					.getColor(), f)));
			if (singleStep)
				break;
		}

		return new GradientPalette(list);
	}

	/**
	 * Package-level entry to fillBetween, used by IndexColorModelProvider.
	 */
	static void fillBetweenOf(GradientPalette gradientPalette, ColorStop start,
			ColorStop end, byte channels[][]) {
		gradientPalette.fillBetween(start, end, channels);
	}

	/**
	 * Lets other classes in the package read the updating flag.
	 */
	static boolean isUpdating(GradientPalette gradientPalette) {
		return gradientPalette.updating;
	}

	static {
		// Runs before any instance initializer, which reads strings[1] and strings[2], so those
		// are set in time.
		singleStep = false;
		String decoded[] = new String[4];
		decoded[0] = unscramble(scrambleChars(""));
		decoded[1] = unscramble(scrambleChars(""));
		decoded[2] = unscramble(scrambleChars(""));
		decoded[3] = unscramble(scrambleChars(""));
		strings = decoded;
	}

	/** First step of decoding an obfuscated string constant. */
	private static char[] scrambleChars(String s) {
		char chars[] = s.toCharArray();
		if (chars.length ==  1) {
			int index = 0;
			chars[index] ^= '\034';
		}
		return chars;
	}

	/** Decodes an obfuscated string constant with a repeating XOR key. */
	private static String unscramble(char chars[]) {
		// XORs each char with one of five keys chosen by i % 5, then interns the result.
		int i = 0;
		for (int j = chars.length; i < j; i++) {
			char c = chars[i];
			int n;
			switch (i % 5) {
			case 0:
				n = 117;
				break;

			case 1:
				n = 18;
				break;

			case 2:
				n = 101;
				break;

			case 3:
				n = 13;
				break;

			default:
				n = 28;
				break;
			}
			chars[i] = (char) (c ^ n);
		}

		return (new String(chars)).intern();
	}
}
