package com.valrinix.lib.math;

/**
 * Traverse function incrementally.
 *
 */
interface Cursor2 {

    /**
     * Current position in the sequence
     */
    public int getPosition();

    /**
     * Move to this new position
     * @param position new position
     */
    public void setPosition(int position);

    /**
     * Reset position to 0
     */
    public void reset();

    /**
     * Getting current value
     * @return value at current position
     */
    public double getValue();
}
