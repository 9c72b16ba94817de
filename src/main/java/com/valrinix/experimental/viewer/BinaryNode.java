/*
 * Immutable binary tree node holding an AbstractFrame and two child links. Package code reads it
 * only through the static accessors, each of which takes the node as its argument.
 */
package com.valrinix.experimental.viewer;

class BinaryNode {
    private final AbstractFrame value;
    private final BinaryNode left;
    private final BinaryNode right;

    BinaryNode(AbstractFrame val, BinaryNode left, BinaryNode right) {
        this.value = val;
        this.left = left;
        this.right = right;
    }

    static AbstractFrame getValue(BinaryNode node) {
        return node.value;
    }

    static BinaryNode getLeft(BinaryNode node) {
        return node.left;
    }

    static BinaryNode getRight(BinaryNode node) {
        return node.right;
    }
}
