/*
 * A RegionFilter whose select ignores the rectangle and returns the given set itself.
 */
package com.valrinix.experimental;

import java.awt.geom.Rectangle2D;
import java.util.Set;

final class IdentityFilter extends RegionFilter {
	
	IdentityFilter() {
		super(null);
	}

	@Override
	Set select(Rectangle2D item, Set set) {
		return set;
	}

}
