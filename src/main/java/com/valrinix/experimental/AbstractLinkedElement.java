/*
 * Models a half-edge style element: each instance sits at one node and may be paired with a twin
 * at the opposite node, linked to a following element and attached to a face ring. The first
 * element built for a node becomes that node's head.
 */
package com.valrinix.experimental;

abstract class AbstractLinkedElement {

    final PathTraversal node;

    AbstractLinkedElement twin;

    AbstractLinkedElement next;

    RingList face;
    private static String formatPattern = xorDecode(xorToChars(""));


    AbstractLinkedElement(PathTraversal node) {
        this.node = node;
        // Only the first element constructed for a node is recorded as its head; later elements
        // leave it unchanged.
        if (node.head == null) {
            node.head = this;
        }
    }

    /**
     * Gets the node at the far end of this element, i.e. the node of its twin.
     */
    public PathTraversal getNode() {
        // Requires twin to be set; with no twin, dereferencing it throws NullPointerException.
        return twin.node;
    }

    @Override
    public String toString() {
        // With no twin linked yet, an empty string is passed for the far node, so formatting still
        // works on a half-built element.
        return String.format(formatPattern, node, twin == null ? "" : twin.node);
    }

    private static char[] xorToChars(String source) {
        char[] chars = source.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x76);
        }
        return chars;
    }

    // XOR-decodes the characters with a repeating five-value key.
    private static String xorDecode(char[] chars) {
        int index = 0;
        int length = chars.length;
        while (length > index) {
            chars[index] = (char) (chars[index] ^ ((index % 5) != 0 ? ((index % 5) != 1 ? ((index % 5) != 2 ? ((index % 5) != 3 ? 118 : 3) : 56) : 52) : 121));
            index++;
            length = chars.length;
        }
        return new String(chars).intern();
    }
}
