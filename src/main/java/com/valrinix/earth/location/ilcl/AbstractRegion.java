package com.valrinix.earth.location.ilcl;

public abstract class AbstractRegion implements Containment {
    public static int loopGuard;
    
    public static int shortCircuit;
    
    /**
     * Tests if the specified coordinates are inside the boundary of the
     * <code>Containment</code>.
     *
     * @param x the x coordinate to be tested
     * @param y the y coordinate to be tested
     * @return <code>true</code> if the Containment contains the
     *          specified coordinates; <code>false</code> otherwise.
     */
    @Override
    public abstract boolean contains( double x, double y );
    
    /**
     * Tests if the specified point is inside the boundary of the
     * <code>Containment</code>.
     *
     * @param x the x coordinate to be tested
     * @param y the y coordinate to be tested
     * @return <code>true</code> if the Containment contains the
     *          specified coordinates; <code>false</code> otherwise.
     */
    @Override
    public boolean contains( float x, float y ) {
        return contains( (double) x, (double) y );
    }
    
    /**
     * Tests if the specified point is inside the boundary of the
     * <code>Containment</code>.
     *
     * @param x the x coordinate to be tested
     * @param y the y coordinate to be tested
     * @return <code>true</code> if the Containment contains the
     *          specified coordinates; <code>false</code> otherwise.
     */
    @Override
    public boolean contains( int x, int y ) {
        return contains( (double) x, (double) y );
    }
    
    /**
     * Tests if the specified position is inside the boundary of the
     * <code>Containment</code>.
     *
     * @param location the position to be tested
     * @return <code>true</code> if the Containment contains the
     *          specified position; <code>false</code> otherwise.
     */
    @Override
    public boolean contains( final LocationPoint location ) {
        return contains( location.getX(), location.getY() );
    }
}
