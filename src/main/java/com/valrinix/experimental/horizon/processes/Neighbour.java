/*
 * Immutable grid offset with its squared mapped distance and quadrant. It is ordered by distance
 * so sorted lists and priority queues yield the nearest first.
 */
package com.valrinix.experimental.horizon.processes;

class Neighbour implements Comparable {
    private final int dx;
    private final int dy;
    private final double distanceSq;
    private final int quadrant;

    public Neighbour(int dx, int dy, double distanceSq, int quadrant) {
        this.dx = dx;
        this.dy = dy;
        this.distanceSq = distanceSq;
        this.quadrant = quadrant;
    }

    public int compareByDistance(Neighbour other) {
        // Ties compare equal; compareTo casts its argument, so only Neighbour instances can be
        // compared.
        return (distanceSq < other.distanceSq ? -1 : (distanceSq > other.distanceSq ? 1 : 0));
    }

    @Override
    public int compareTo(Object o) {
        return compareByDistance((Neighbour) o);
    }

    static int getDx(Neighbour n) {
        return n.dx;
    }

    static int getDy(Neighbour n) {
        return n.dy;
    }

    static double getDistanceSq(Neighbour n) {
        return n.distanceSq;
    }

    static int getQuadrant(Neighbour n) {
        return n.quadrant;
    }
}
