/*
 * Stands in for a graph with no content, shared through one instance. Every query answers false,
 * zero or an empty set, and both setters ignore their argument, so code holding it reads an empty
 * graph rather than null.
 */
package com.valrinix.util.math;

import java.util.Collections;
import java.util.Set;

public class EmptyGraph implements Graph2 {

    /**
     * The only instance: the constructor is private and the class creates just this one, so it can
     * be compared by identity.
     */
    public static final EmptyGraph INSTANCE;

    private EmptyGraph() {

    }

    static {
        INSTANCE = new EmptyGraph();
    }

    @Override
    public void setSource(Triangle source) {

    }

    @Override
    public boolean isReady(Triangle source) {
        return false;
    }

    @Override
    public boolean contains(Object entry) {
        return false;
    }

    @Override
    public int[] getDimensions() {
        // Returns a fresh zero-filled array of length three on each call, so a caller that writes
        // into it cannot change what later callers see.
        return new int[3];
    }

    @Override
    public Set getKeys() {
        // Collections.EMPTY_SET is immutable, so a caller that tries to add to any set returned
        // here gets UnsupportedOperationException.
        return Collections.EMPTY_SET;
    }

    @Override
    public Set getEdgesFrom(LineSegment2 from) {
        return Collections.EMPTY_SET;
    }

    @Override
    public Set getNodesOf(Point3D pt) {
        return Collections.EMPTY_SET;
    }

    @Override
    public Set getSuccessors(Plane triangle) {
        return Collections.EMPTY_SET;
    }

    @Override
    public Set getValues() {
        return Collections.EMPTY_SET;
    }

    @Override
    public Set getEntries() {
        return Collections.EMPTY_SET;
    }

    @Override
    public double getWeight() {
        return 0;
    }

    @Override
    public void setTarget(LevelClipper target) {

    }

    @Override
    public Set getNodesFor(Point3D pt) {
        return Collections.EMPTY_SET;
    }

    @Override
    public boolean hasSuccessor(Plane tri) {
        return false;
    }

    @Override
    public boolean hasItem(BoundedLine bounded) {
        return false;
    }

    @Override
    public Set getItems(BoundedLine segment) {
        return Collections.EMPTY_SET;
    }
}
