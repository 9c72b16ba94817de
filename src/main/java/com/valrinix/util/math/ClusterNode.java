package com.valrinix.util.math;

/**
 * A point in a chain of points: it knows its two neighbours, and is ordered by the distance to the nearer of them.
 */
public class ClusterNode implements Comparable<ClusterNode>
{
    /** Where the point lies. */
    public final Vector2D location;
    /** X coordinate of the point. */
    public final double x;
    /** Index of the point among the points that were clustered. */
    public final int index;

    private ClusterNode previous;
    private ClusterNode next;

    public ClusterNode( Vector2D location, int index )
    {
        this.location = location;
        // x is taken once, at construction.
        this.x = location.getX();
        this.index = index;
    }

    public void setNeighbours( ClusterNode previous, ClusterNode next )
    {
        // Sets only this node's links; the neighbours' back links are left as they are.
        this.previous = previous;
        this.next = next;
    }

    public void setNeighbors( ClusterNode previous, ClusterNode next )
    {
        setNeighbours( previous, next );
    }

    /** @return the neighbour before and the neighbour after this node (null where none). */
    public ClusterNode[] neighbours()
    {
        // A new array on each call, so changing it does not relink the node.
        return new ClusterNode[] { previous, next };
    }

    /** Takes this node out of the chain, joining its neighbours to each other. */
    public void unlink()
    {
        // The neighbours are joined before this node's links are cleared. Afterwards
        // distance(this) is infinite.
        if ( previous != null )
            previous.next = next;
        if ( next != null )
            next.previous = previous;
        previous = null;
        next = null;
    }

    /** @return the distance from the node to its nearer neighbour; infinite for no node or no neighbour. */
    public static double distance( ClusterNode node )
    {
        if ( node == null )
            return Double.POSITIVE_INFINITY;
        // A node with no neighbours has infinite distance and sorts last.
        double d = Double.POSITIVE_INFINITY;
        if ( node.previous != null )
            d = Math.min( d, length( node.location, node.previous.location ) );
        if ( node.next != null )
            d = Math.min( d, length( node.location, node.next.location ) );
        return d;
    }

    private static double length( Vector2D a, Vector2D b )
    {
        // Math.hypot avoids the overflow and underflow of squaring large or tiny differences.
        return Math.hypot( a.getX() - b.getX(), a.getY() - b.getY() );
    }

    @Override
    public int compareTo( ClusterNode other )
    {
        // The order rests on links that setNeighbours and unlink change. A node already in a
        // sorted collection keeps its old place when its chain changes.
        return Double.compare( distance( this ), distance( other ) );
    }
}
