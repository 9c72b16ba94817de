/*
 * Holds one candidate neighbour for a NeighborhoodInterpolator (distance, point index and an order
 * value), ordered so that farther entries sort first.
 */
package com.valrinix.lib.math.kriging;

class NeighborEntry implements Comparable {

    private final double distance;
    private final int index;
    /**
     * Order is carried along but plays no part in comparison, hashing or equality.
     */
    private final int order;
    final NeighborhoodInterpolator owner;

    public NeighborEntry(NeighborhoodInterpolator neighborhoodInterpolator, double distance, int index, int order) {
        this.owner = neighborhoodInterpolator;
        this.distance = distance;
        this.index = index;
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public double getDistance() {
        return distance;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int compareTo(Object other) {
        // Reversed ordering: distance 2.0 against 5.0 returns 1, so the farthest entry sorts
        // first, and equal distances put the larger index first.
        NeighborEntry neighbor = (NeighborEntry) other;
        if (distance < neighbor.distance) {
            return 1;
        }
        if (distance > neighbor.distance) {
            return -1;
        }
        if (index < neighbor.index) {
            return 1;
        }
        if (index > neighbor.index) {
            return -1;
        }
        return 0;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        long temp = Double.doubleToLongBits(distance);
        // XORs the high and low halves of the distance bits, hashing the same two fields compareTo
        // uses.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + index;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Entries with equal distance and index are equal whatever their order or owner.
        return (compareTo(obj) == 0);
    }
}
