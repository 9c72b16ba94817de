package com.valrinix.util.ui;

import java.util.Iterator;

/**
 * An endless iterator that cycles through the colour bars of the categories.
 */

final class ColourBarIterator implements Iterator {

	int index = -1;

	@Override
	public boolean hasNext(  ) {
		return true;
		}

	public GradientPalette nextColourBar(  ) {
		index = (index + 1)%Category.values(  ).length;

		return Category.values(  )[index].getColourbar(  );
		}

	@Override
	public void remove(  ) {
 		throw new UnsupportedOperationException(  );
		}

	@Override
	public Object next(  ) {
		return nextColourBar(  );
		}
	}
