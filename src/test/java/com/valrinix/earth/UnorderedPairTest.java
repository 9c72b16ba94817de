/*
 * Checks that an UnorderedPair is found in a hash set when its ends are swapped and one end is an
 * equal but separate node.
 */
package com.valrinix.earth;

import static org.junit.Assert.assertTrue;

import com.valrinix.util.math.Point3D;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class UnorderedPairTest {

    @Test
    public void swappedPairIsFoundInHashSet() {
        Node2 a = new Node2(new Point3D(0, 0, 0));
        Node2 b = new Node2(new Point3D(1, 2, 3));
        Set set = new HashSet();
        set.add(new UnorderedPair(a, b));
        // Needs equal hashes for both orders and for nodes built from equal points.
        assertTrue(set.contains(new UnorderedPair(new Node2(new Point3D(1, 2, 3)), a)));
    }
}
