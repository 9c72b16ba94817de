package com.valrinix.earth;

import com.valrinix.util.math.Point3D;

import java.util.ArrayList;
import java.util.List;

/**
 * Point with a set of associated items.
 */
public class Node2 {

    private final ClusterIndex parent;
    private final Point3D point;
    private final ArrayList items;

    /**
     * Basic constructor.
     *
     * @param point The point of the node.
     */
    public Node2(Point3D point) {
        this(null, point);
    }

    /**
     * Internal constructor with a parent.
     *
     * @param parent The parent node.
     * @param point The point of the node.
     */
    Node2(ClusterIndex parent, Point3D point) {
        this.parent = parent;
        this.point = point;
        items = new ArrayList();
    }

    public ClusterIndex getParent() {
        return parent;
    }

    /**
     * Add an item if not already present.
     *
     * @param item Item to add.
     */
    public void addItem(ClusterTrack item) {
        if (false == items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * Collection for modification;
     *
     * @return Fully modifiable collection.
     */
    public List getItems() {
        return items;
    }

    /**
     * Remove similar item
     *
     * @param item Search item.
     */
    public void removeItem(ClusterTrack item) {
        items.remove(item);
    }

    public Point3D getPoint() {
        return point;
    }

    @Override
    public boolean equals(Object param0) {
        boolean stopOnceEach = FaceTriangulator.singleStep;

        if (false == param0 instanceof Node2) {
            return false;
        }

        Node2 other = (Node2)param0;
        if (false == other.point.equals(point)) {
            return false;
        }
        else {
            for (ClusterTrack item : (ArrayList<ClusterTrack>)items) {
                if (false == other.items.contains(item)) {
                    return false;
                }

                /* Optional.
                 */
                if (stopOnceEach) {
                    break;
                }
            }

            for (ClusterTrack item : (ArrayList<ClusterTrack>)other.items) {
                if (false == items.contains(item)) {
                    return false;
                }

                /* Optional.
                 */
                if (stopOnceEach) {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Checks whether the item is present.
     *
     * @param item Search item.
     * @return Presence in collection.
     */
    public boolean containsItem(ClusterTrack item) {
        return items.contains(item);
    }

    @Override
    public String toString() {
        return point.toString();
    }

    /**
     * True if the other node shares at least one item with this one.
     */
    public boolean sharesItemWith(Node2 other) {
        boolean singleItem = FaceTriangulator.singleStep;

        for (ClusterTrack item : (List<ClusterTrack>)other.getItems()) {
            if (containsItem(item)) {
                return true;
            }

            /* Optional.
             */
            if (singleItem) {
                return false;
            }
        }
        return false;
    }
}
