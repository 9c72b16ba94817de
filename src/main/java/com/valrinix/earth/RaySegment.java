/*
 * Each segment is a node in a mesh of rays. It holds the SeriesHolder vertex it belongs to, links
 * to the next and previous segments of its loop, and the RayPath it bounds. findReverse searches
 * the segments listed at this segment's own vertex. getLoop follows next links until it returns to
 * the starting segment. Both methods therefore rely on those links forming closed cycles.
 */
package com.valrinix.earth;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

public class RaySegment {

	public final SeriesHolder value;
    public RaySegment next;
    public RaySegment prev;
    public RayPath path;
    double weight;
    Color color = Color.BLACK;

	protected RaySegment(SeriesHolder value) {
		super();
		this.value = value;
	}

	/**
	 * Returns the vertex of the preceding segment, not this segment's own value. SectionPanel
	 * draws a segment as the line from value to getValue().
	 */
	public SeriesHolder getValue() {
		return prev.value;
	}

	/**
	 * Scans the segments registered at this vertex and returns the predecessor of the first one
	 * whose predecessor links forward to this segment. Returns null when none matches. When
	 * FaceTriangulator.singleStep is set, only the first entry is checked.
	 */
	public RaySegment findReverse() {
		final boolean debug = FaceTriangulator.singleStep;
		for (RaySegment node: (List<RaySegment>) this.value.entries) {
			if (node.prev.next == this) return node.prev;
			 if (debug) break;
		} 
		return null;
	}

	public LinkedList getLoop() { // ordered ray loop
		final boolean debug = FaceTriangulator.singleStep;
		LinkedList segment = new LinkedList();
        RaySegment iterator = this;
        segment.add(iterator);
        iterator = iterator.next;
        // This loop ends only if the next links lead back to this segment.
        while (iterator != this) {
            segment.add(iterator);
            iterator = iterator.next;
            if (debug) break;
        }
        // This check runs only when FaceTriangulator's assertions are enabled. It confirms that
        // the last collected segment closes onto the first.
        if (!assertionsDisabled && ((RaySegment) segment.getLast()).next != segment.getFirst()) {
            throw new AssertionError();
        }
        return segment;
	}
	
	@Override
	public String toString() {
		return String.format(format, this.value, this.prev == null ? "" : prev.value);
	}

	private static String format = xorDecode(toXorChars(""));

private static char[] toXorChars(String s) {
    char[] ca = s.toCharArray();
    if (ca.length == 1) {
        ca[0] ^= 88;
    }
    return ca;
}
private static String xorDecode(char[] encChars) {
    char[] decChars = new char[encChars.length];
    for (int i = 0, il = encChars.length; i < il; i++) {
        int key;
        switch (i % 5) {
            case 0:
                key = 94;
                break;
            case 1:
                key = 91;
                break;
            case 2:
                key = 16;
                break;
            case 3:
                key = 13;
                break;
            default:
                key = 88;
                break;
        }
        decChars[i] = (char) (encChars[i] ^ key);
    }
    return new String(decChars).intern();
}

	static final boolean assertionsDisabled = 
		!FaceTriangulator.class.desiredAssertionStatus();
}
