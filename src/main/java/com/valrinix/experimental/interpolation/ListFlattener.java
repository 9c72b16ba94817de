/*
 * Concatenates a list of lists into one list, keeping order. An empty outer list gives the shared
 * immutable empty list; otherwise the result is a new ArrayList.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ListFlattener <A> implements F<List<List<A>>, List<A>> {
	public List<A> flatten (final List<List<A>> xxs) {
		if (xxs.isEmpty()) {
			return Collections.<A>emptyList();
		} else {
			final ArrayList<A> x = new ArrayList(xxs.size());
			for (final List<A> xx : xxs) {
				x.addAll(xx);
			}
			return x;
		}
	}

	@Override
	public List<A> f (final List<List<A>> xxs) {
		return flatten(xxs);
	}
}
