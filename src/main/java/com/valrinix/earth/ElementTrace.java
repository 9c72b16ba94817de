/*
 * Groups ClusterTrack items under one origin vector, kept in a TreeSet ordered by a
 * SameAxisComparator built from that origin. Equality and hashing use the origin alone, so the
 * trace works as a key regardless of its contents. Removing a track also detaches it from every
 * node on its node list. collect hands back the owning ClusterIndex's other clusters. When
 * FaceTriangulator.singleStep is set, the loops over nodes and items stop after their first
 * element.
 */
package com.valrinix.earth;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Vector3;

import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class ElementTrace {
    private final Vector3 origin;
    /**
     * Because of the comparator, order and duplicate detection follow SameAxisComparator rather
     * than ClusterTrack.equals.
     */
    private TreeSet items;
    private final ClusterIndex owner;
    /**
     * Stays null unless the constructor finds the origin perpendicular to z or setNormal is
     * called.
     */
    private Vector3 normal;
    /**
     * Label fragments used by toString, decoded once at class load.
     */
    private static String[] strings = {
            decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars(""))};

    public ElementTrace(ClusterIndex owner, Vector3 origin) {
        this.owner = owner;
        this.origin = origin;
        // The comparator gets the origin as passed, because the parameter is only normalized on
        // the next line.
        this.items = new TreeSet(new SameAxisComparator(origin));
        // Only the local parameter is normalized; the origin field keeps the vector exactly as
        // given.
        origin = origin.normalize();
        double dotProduct = origin.dotProduct(new Vector3(0.0D, 0.0D, 1.0D));
        // A dot product of roughly zero with the z axis means the origin lies in the xy plane, so
        // z is used as the normal.
        if (MathUtil.approxEquals(dotProduct, 0.0D)) {
            this.normal = new Vector3(0.0D, 0.0D, 1.0D);
        }

    }

    public void add(ClusterTrack item) {
        this.items.add(item);
    }

    public boolean contains(ClusterTrack item) {
        return this.items.contains(item);
    }

    public SortedSet getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ElementTrace) {
            ElementTrace elementTrace = (ElementTrace) other;
            // Two traces with the same origin are equal even if their item sets differ, which
            // matches hashCode.
            return elementTrace.origin.equals(this.origin);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.origin.hashCode();
    }

    public void remove(ClusterTrack track) {
        boolean singleStep = FaceTriangulator.singleStep;
        // Removes the track from this set first, then asks each of its nodes to drop it too; with
        // singleStep only the first node is updated.
        this.items.remove(track);
        Iterator it = track.getNodeList().iterator();

        while (it.hasNext()) {
            Node2 node = (Node2) it.next();
            node.removeItem(track);
            if (singleStep) {
                break;
            }
        }

    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public Collection collect() {
        return this.owner.getOtherClusters(this);
    }

    public Vector3 getOrigin() {
        return this.origin;
    }

    /**
     * Scans items in comparator order for one whose offset approximately equals xyz. An empty set
     * returns false, and with singleStep only the first item is checked before giving up.
     */
    public boolean hasValueAt(double xyz) {
        boolean singleStep = FaceTriangulator.singleStep;
        Iterator it = this.items.iterator();

        ClusterTrack item;
        do {
            if (!it.hasNext()) {
                return false;
            }

            item = (ClusterTrack) it.next();
            if (MathUtil.approxEquals(xyz, item.getOffset())) {
                return true;
            }
        } while (!singleStep);

        return false;
    }

    @Override
    public String toString() {
        // Builds a header from the origin, then appends one line per item with its offset and the
        // track itself.
        String buf = strings[1] + this.origin + "\n";
        boolean singleStep = FaceTriangulator.singleStep;

        for (Iterator it = this.items.iterator(); it.hasNext(); ) {
            ClusterTrack track = (ClusterTrack) it.next();
            buf = buf + strings[2] + track.getOffset() + strings[0] + track + "\n";
            if (singleStep) {
                break;
            }
        }

        return buf;
    }

    public Vector3 getNormal() {
        return this.normal;
    }

    public void setNormal(Vector3 normal) {
        this.normal = normal;
    }

    /**
     * For a one-character input, that character gets an extra XOR with 4 before decode applies its
     * positional masks.
     */
    private static char[] stringToChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 4;
        }

        return chars;
    }

    /**
     * XORs each character in place with a mask picked by its position modulo 5, then interns the
     * resulting string.
     */
    private static String decode(char[] chars) {
        int xorMask = 4;
        int i = 0;

        for (int len = chars.length; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    xorMask = 101;
                    break;
                case 1:
                    xorMask = 81;
                    break;
                case 2:
                    xorMask = 6;
                    break;
                case 3:
                    xorMask = 28;
                    break;
                default:
                    xorMask = 4;
            }

            chars[i] = (char) (chars[i] ^ xorMask);
        }

        return (new String(chars)).intern();
    }
}
