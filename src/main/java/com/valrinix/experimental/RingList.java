package com.valrinix.experimental;

import java.util.ArrayList;
import java.util.List;

/**
 * A face of a mesh: the ring of elements (half-edges) that bound it, from its head around by next.
 */
public class RingList {

    AbstractLinkedElement head;

    /** The elements around the face, from the head. */
    public List getNodes() {
        List nodes = new ArrayList();
        AbstractLinkedElement element = head;
        // A null head gives an empty list. A chain that ends in null stops there. A ring stops on
        // coming back to head.
        while (element != null) {
            nodes.add(element);
            element = element.next;
            // Compared by identity with head, not by equals.
            if (element == head) {
                break;
            }
        }
        return nodes;
    }

    /** The nodes (vertices) the elements around the face start from, in order. */
    public List getValues() {
        List nodes = getNodes();
        List values = new ArrayList(nodes.size());
        for (Object element : nodes) {
            values.add(((AbstractLinkedElement) element).node);
        }
        return values;
    }
}
