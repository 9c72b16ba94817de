/*
 * Holds a directed edge between two GraphNodes with its endpoint points, its start position and
 * x/y deltas cached, and a slope of deltaX over deltaY. Equality and hashing depend only on the
 * two node references, so edges with different points or parents can be equal. Degeneracy is
 * always judged at the root edge, so all edges sharing a root give the same answer.
 */
package com.valrinix.earth;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import java.awt.Color;
import java.util.List;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A directed edge between two graph nodes with precomputed slope and direction.
 * Edges created from a parent share that parent's root edge.
 */
class SegmentEdge {
    final Point3D from;
    final Point3D to;
    final Vector3 direction;
    final GraphNode startNode;
    final GraphNode endNode;
    final List children;
    /**
     * Points to itself on a top-level edge; derived edges copy their parent's root, so a chain
     * never nests roots.
     */
    final SegmentEdge root;
    final double startX;
    final double startY;
    final double deltaX;
    final double deltaY;
    /**
     * Stored as x change per unit of y: from (0,0) to (2,4) gives 0.5. Distinct nodes at equal y
     * divide by zero in double arithmetic, giving infinity or NaN instead of an exception.
     */
    final double slope;
    /**
     * The only mutable field, black by default.
     */
    Color color = Color.BLACK;
    private static String label = decode(stringToChars(""));

    SegmentEdge(Point3D from, Point3D to, GraphNode startNode, GraphNode endNode, List children, SegmentEdge parent) {
        this.from = from;
        this.to = to;
        this.startNode = startNode;
        this.endNode = endNode;
        this.children = children;
        this.root = parent == null ? this : parent.root;
        this.startX = startNode.position.x;
        this.startY = startNode.position.y;
        this.deltaX = endNode.position.x - this.startX;
        this.deltaY = endNode.position.y - this.startY;
        // A self-loop gets slope 0 and a null direction, so direction users must handle null.
        this.slope = startNode == endNode ? 0.0D : this.deltaX / this.deltaY;
        this.direction = startNode == endNode ? null : from.vectorTo(to);
    }

    public SegmentEdge getRoot() {
        return this.root;
    }

    public boolean isDegenerate() {
        if (this.root == this) {
            // A root edge is degenerate when either endpoint node has no points.
            return this.startNode.points.isEmpty() || this.endNode.points.isEmpty();
        } else {
            return this.root.isDegenerate();
        }
    }

    public boolean isChained() {
        // True whenever a children list was supplied, even an empty one.
        return this.children != null;
    }

    @Override
    public int hashCode() {
        // Hashes the same two nodes that equals compares, so equal edges always hash alike.
        return (new HashCodeBuilder()).append(this.startNode).append(this.endNode).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SegmentEdge)) {
            return false;
        } else {
            SegmentEdge edge = (SegmentEdge) other;
            // Nodes are compared by reference, not by GraphNode.equals.
            return this.startNode == edge.startNode && this.endNode == edge.endNode;
        }
    }

    @Override
    public String toString() {
        // Shows the start node, a fixed separator and the end node.
        return this.startNode + label + this.endNode;
    }

    /**
     * A one-character input gets an extra XOR with 117 before decode runs.
     */
    private static char[] stringToChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 117;
        }

        return chars;
    }

    /**
     * Positional XOR with five masks cycling by index modulo 5; the result is interned.
     */
    private static String decode(char[] chars) {
        int xorMask = 117;
        int i = 0;

        for (int len = chars.length; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    xorMask = 121;
                    break;
                case 1:
                    xorMask = 52;
                    break;
                case 2:
                    xorMask = 17;
                    break;
                case 3:
                    xorMask = 118;
                    break;
                default:
                    xorMask = 117;
            }

            chars[i] = (char) (chars[i] ^ xorMask);
        }

        return (new String(chars)).intern();
    }

}
