/*
 * Visits triangles and adds each Point3D where a triangle meets the bounds line to results,
 * skipping triangles that return null. results belongs to the caller and grows across visits.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.BoundedLine;
import com.valrinix.util.math.Triangle;

import java.util.List;

class ResultCollector implements SampleVisitor {
	final BoundedLine bounds;
	final List results;
	final AdaptiveQuadTree owner;

	ResultCollector(AdaptiveQuadTree owner, BoundedLine bounds, List results) {
		this.owner = owner;
		this.bounds = bounds;
		this.results = results;
	}

	public void accept(Triangle item) {
		final Point3D intersect=item.intersectLine(bounds);
		if (intersect!=null)
			results.add(intersect);
	}
}
