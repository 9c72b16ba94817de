/*
 * Holds a closed ring of ray segments that starts at head, and lists or prints the values around
 * it. getNodes follows the next links once around the ring, and toString joins those values with a
 * shared separator.
 */
package com.valrinix.earth;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RayPath {

	public RaySegment head;

	Color color;

	private static String separator = xorDecode(toXorChars(""));
	
	/**
	 * head must be non-null and the next links must lead back to head, or the walk never ends. A
	 * lone segment that points to itself gives one node.
	 */
	public LinkedList getNodes() { // ordered ray loop
		final boolean debug = FaceTriangulator.singleStep;
		LinkedList segment = new LinkedList();
		segment.add(head.value);
        RaySegment iterator = head.next;
        while (iterator != head) {
            segment.add(iterator.value);
            iterator = iterator.next;
            // With singleStep set, the walk ends after two nodes: head and head.next.
            if (debug) break;
        }
        return segment;
	}
	
	public List getOutgoing() {
		return this.head.getLoop();
	}

	@Override
	public String toString() {
		final boolean debug1 = FaceTriangulator.singleStep;
		StringBuilder builder = new StringBuilder();
		Iterator it = getNodes().iterator();
		while (it.hasNext()) {
			// The separator is added once the builder holds text. Each value must be a
			// SeriesHolder, or the cast throws.
			if (builder.length() > 0) builder.append(separator);
			SeriesHolder item = (SeriesHolder) it.next();
			builder.append(item);
			if (debug1) break;
		}
		return builder.toString();
	}

private static char[] toXorChars(String s) {
    char[] ca = s.toCharArray();
    if (ca.length == 1) {
        ca[0] ^= 105;
    }
    return ca;
}
private static String xorDecode(char[] encChars) {
    char[] decChars = new char[encChars.length];
    for (int i = 0, il = encChars.length; i < il; i++) {
        int key;
        switch (i % 5) {
            case 0:
                key = 19;
                break;
            case 1:
                key = 29;
                break;
            case 2:
                key = 88;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 105;
                break;
        }
        decChars[i] = (char) (encChars[i] ^ key);
    }
    return new String(decChars).intern();
}


}
