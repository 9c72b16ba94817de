package com.valrinix.util.math;

import java.util.Set;

public interface Graph2 {
    void setSource(Triangle source);

    boolean contains(Object entry);

    boolean isReady(Triangle source);

    int[] getDimensions();

    Set getKeys();

    Set getValues();

    Set getEntries();

    Set getEdgesFrom(LineSegment2 from);

    Set getNodesOf(Point3D pt);

    Set getSuccessors(Plane plane);

    double getWeight();

    void setTarget(LevelClipper target);

    Set getNodesFor(Point3D pt);

    boolean hasSuccessor(Plane plane);

    boolean hasItem(BoundedLine line);

    Set getItems(BoundedLine line);

    /** getItems, as the picking tools name it: the points where the line crosses the mesh's triangles. */
    default Set intersections(BoundedLine line) { return getItems(line); }
}
