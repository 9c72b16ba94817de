/*
 * Base class for processors that rewrite a horizon model's 3-D volume value by value. process
 * reads the current model and its three axis sizes, then builds one [y][z] slice per x index
 * through computeSlice. It replaces the model with an ArrayVolume made from the old volume and the
 * new values. Subclasses supply transform and shouldStore and may override prepare and cleanup,
 * which run around the loop while the target is claimed. Interruption discards the partial result.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.ArrayVolume;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;

public abstract class RegularHorizonProcessor
    extends BaseHorizonProcessor
{
    protected Series xAxis;
    protected Series yAxis;
    protected Series zAxis;
    /**
     * Set at the start of each process call; computeSlice and transform depend on it and on the
     * three counts.
     */
    protected SampledVolume volume;
    protected int xCount;
    protected int yCount;
    protected int zCount;

    public RegularHorizonProcessor( AbstractHorizonModel tk, HorizonOperation op ) {
        super( tk, op );
    }

    protected void prepare() {}

    @Override
    protected void process() {
        boolean flag = Horizon.debugFlag;
        volume             = ( (AbstractHorizonModel) target ).getCurrentModel();
        xAxis              = volume.getFirstAxis();
        yAxis              = volume.getSecondAxis();
        zAxis              = volume.getThirdAxis();
        xCount             = xAxis.size();
        yCount             = yAxis.size();
        zCount             = zAxis.size();
        float[][][] ds = new float[xCount][][];
        ( (AbstractHorizonModel) target ).setProcessor( this );
        try {
            prepare();
            int i          = 0;
            do {
                // Runs i from 0 to xCount - 1; with Horizon.debugFlag set, only the first slice is
                // computed.
                if ( i >= xCount ) {
                    break;
                }
                ds[i]      = computeSlice( i );
                i++;
            } while ( !flag );
        } catch ( InterruptedException interruptedexception ) {
            // The finally block still runs cleanup and releases the target before this return
            // takes effect.
            return;
        } finally {
            cleanup();
            ( (AbstractHorizonModel) target ).setProcessor( null );
        }
        ( (AbstractHorizonModel) target ).setProcessor( this );
        ( (AbstractHorizonModel) target ).applyModel( new ArrayVolume( volume, ds ), shouldStore() );
    }

    protected void cleanup() {}

    /**
     * Builds slice i by passing every (i, j, k) sample through transform. After each j row it
     * checks for interruption and throws InterruptedException, so process abandons the run.
     */
    protected float[][] computeSlice( int i ) throws InterruptedException {
        boolean flag = Horizon.debugFlag;
        float[][] ds = new float[yCount][zCount];
        float d;
        int j            = 0;
        do
        {
            if ( j >= yCount )
                break;
            int k = 0;
            do {
                if ( k >= zCount )
                    break;
                d = volume.getValue( i, j, k );
                ds[j][k]       = transform( i, j, k, d );
                k++;
            } while ( !flag );
            if ( Thread.interrupted() )
                throw new InterruptedException();
            // Combines slice and row progress in integer arithmetic. With xCount 4, yCount 10, i =
            // 2 and j = 5, the value is 200/4 + 500/40 = 50 + 12 = 62.
            d = ( 100 * i ) / xCount + ( 100 * j ) / ( xCount * yCount );
            progress.setValueNotify( new Integer( (int) d ) );
            j++;
        } while ( !flag );
        return ds;
    }

    /**
     * Returns the new value for sample (i, j, k), given its old value f.
     */
    protected abstract float transform( int i, int j, int k, float f );
    /**
     * Passed to applyModel together with the new volume.
     */
    protected abstract boolean shouldStore();

}
