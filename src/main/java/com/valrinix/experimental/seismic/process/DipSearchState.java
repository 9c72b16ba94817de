/*
 * Mutable state for one dip refinement, read and written only through static accessors, each of
 * which returns the value it stores. position and step are in whole shift units, and step starts
 * at 1 so that the first halving gives 0.5. lower, best and upper hold the energies at the peak
 * and its two neighbours.
 */
package com.valrinix.experimental.seismic.process;

@SuppressWarnings( "AccessingNonPublicFieldOfAnotherObject" )
class DipSearchState
{
    private float position;
    private float best;
    private float lower;
    private float step = 1.0f;
    private float upper = Float.NaN;

    {
        // The initializer block runs after the field initializers, leaving lower at 0 and best and
        // upper as NaN until a caller sets them, as fillCell does before refining.
        this.lower = 0.0f;
        this.best = Float.NaN;
    }

    static float setPosition( final DipSearchState dipSearchState, final float position )
    {
        dipSearchState.position = position;
        return position;
    }

    static float setLower( final DipSearchState dipSearchState, final float lower )
    {
        dipSearchState.lower = lower;
        return lower;
    }

    static float setBest( final DipSearchState dipSearchState, final float best )
    {
        dipSearchState.best = best;
        return best;
    }

    static float setUpper( final DipSearchState dipSearchState, final float upper )
    {
        dipSearchState.upper = upper;
        return upper;
    }

    static float getPosition( final DipSearchState dipSearchState )
    {
        return dipSearchState.position;
    }

    static float getBest( final DipSearchState dipSearchState )
    {
        return dipSearchState.best;
    }

    static float getLower( final DipSearchState dipSearchState )
    {
        return dipSearchState.lower;
    }

    static float getUpper( final DipSearchState dipSearchState )
    {
        return dipSearchState.upper;
    }

    static float getStep( final DipSearchState dipSearchState )
    {
        return dipSearchState.step;
    }

    static float setStep( final DipSearchState dipSearchState, final float step )
    {
        dipSearchState.step = step;
        return step;
    }

    /**
     * Returns the updated position, moved by step; unshiftPosition moves it the other way.
     */
    static float shiftPosition( final DipSearchState dipSearchState, final float step )
    {
        dipSearchState.position += step;
        return dipSearchState.position;
    }

    static float unshiftPosition( final DipSearchState dipSearchState, final float step )
    {
        dipSearchState.position -= step;
        return dipSearchState.position;
    }
}
