/*
 * Region filter that adds a fixed set of members to a selection whenever a queried rectangle
 * intersects its bounds.
 */
package com.valrinix.experimental;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

class RectangleSetFilter extends RegionFilter {
	final Rectangle2D bounds;
	final Set members;

	RectangleSetFilter(final Rectangle2D bounds, final Set members) {
		super(null);

		this.bounds = bounds;
		this.members = members;
	}

	@Override
	Set select(Rectangle2D rect, Set base) {
		// With a null base, the members set itself is returned rather than a copy. A non-null base
		// is copied before members are added, so the caller's set is left unchanged. Without an
		// intersection, base comes back as given, possibly null.
		if (bounds.intersects(rect)) {
			if (base == null) {
				return members;
			}

			base = new HashSet(base);
			base.addAll(members);
		}

		return base;
	}
}
