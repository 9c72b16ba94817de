/*
 * Holds an UnorderedPair and two ClusterTrack values together with a parent IntersectionProcessor.
 * The constructor takes the pair first, then the start point (i1), then the end point (i0). Only
 * the middle pair is not final.
 */
package com.valrinix.earth;

class Triangle {

	private UnorderedPair middle;
	private final ClusterTrack startPoint;
	private final ClusterTrack endPoint;
	final IntersectionProcessor parent;

	public Triangle(IntersectionProcessor parent, UnorderedPair i2, ClusterTrack i1, ClusterTrack i0) {
		this.parent = parent;
		this.middle = i2;
		this.endPoint = i0;
		this.startPoint = i1;
	}
	
	public UnorderedPair getMiddle() {
		return this.middle;
	}

	public ClusterTrack getStartPoint() {
		return startPoint;
	}

	public ClusterTrack getEndPoint() {
		return endPoint;
	}
	
	
}
