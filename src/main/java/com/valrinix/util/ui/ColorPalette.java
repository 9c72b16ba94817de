/*
 * Base for fixed color lists: subclasses fill colors in initColors, which the constructor calls,
 * and callers read colors by index or in turn. Indexes wrap modulo the list size, so nextColor
 * cycles through the palette endlessly. findUnusedColor prefers a color not yet in use before
 * falling back to that cycle.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ColorPalette implements ColorSource {
	protected final List colors = new ArrayList();
	/**
	 * Starts at -1 so that the first nextColor returns index 0.
	 */
	private int cursor;

	public ColorPalette() {
		cursor = -1;
		// Runs before subclass field initializers, so initColors cannot rely on subclass fields
		// being set.
		initColors();
	}

	protected abstract void initColors();

	@Override
	public Color nextColor() {
		cursor++;
		return colorAt(cursor);
	}

	@Override
	public Color colorAt(int index) {
		// Example: with 4 colors, index 6 maps to 2. An empty palette throws ArithmeticException,
		// and a negative index stays negative and fails in get.
		index %= colors.size();
		return (Color) colors.get(index);
	}

	@Override
	public boolean removeColor(Color color) {
		return colors.remove(color);
	}

	@Override
	public void replaceColor(int index, Color color) {
		// Inserts at the slot, then drops the old color that shifted to index + 1, so the size is
		// unchanged.
		index %= colors.size();
		colors.add(index, color);
		colors.remove(index + 1);
	}

	@Override
	public void insertColor(int index, Color color) {
		index %= colors.size();
		colors.add(index, color);
	}

	@Override
	public Iterator iterator() {
		return Collections.unmodifiableList(colors).iterator();
	}

	@Override
	public int size() {
		return colors.size();
	}

	// returns the first palette color not contained in the list
	public Color findUnusedColor(List list) {
		// With an empty used list, returns the first color without advancing the cursor.
		if (list.size() == 0)
			return (Color) colors.get(0);
		Color available[] = (Color[]) colors.toArray(new Color[0]);
		Color color = null;
		for (int i = 0; i < available.length; i++) {
			boolean used = false;
			Iterator iterator = list.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				Color usedColor = (Color) iterator.next();
				if (available[i].equals(usedColor)) {
					used = true;
					break;
				}
			} while (true);
			if (used)
				continue;
			color = available[i];
			break;
		}

		// When every color is taken, falls back to the cycling cursor, which may return a color
		// already in use.
		if (color == null)
			return nextColor();
		else
			return color;
	}

	@Override
	public Color[] toArray() {
		Color[] ret = new Color[size()];
		for (int i = 0; i < size(); i++)
			ret[i] = colorAt(i);
		return ret;
	}

}
