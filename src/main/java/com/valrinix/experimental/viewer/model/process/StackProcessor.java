/*
 * Acts as both brick selector and gather brick selector. selectBrick returns this same instance
 * whatever its arguments. processorFor ignores traceAge and returns a
 * StackProcess$StackVolumeProcessor$1 built with this and the sample count. stackAverageOf exposes
 * the private averaging to other classes.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.process.BrickSelector;
import com.valrinix.experimental.seismic.process.GatherBrickSelector;
import com.valrinix.experimental.seismic.process.GatherProcess.GatherBrickProcessor;

final class StackProcessor
        implements BrickSelector , GatherBrickSelector
{
    StackProcessor()
    {
    }

    @Override
    public GatherBrickSelector selectBrick( int bufLimit , int zLimit , int yOffset , int xOffset )
    {
        return this;
    }

    // Averages each sample over the non-null bricks, skipping NaN values and leading zeros.
    private float[] stackAverage( float[][] bricks , int numSamples )
    {
        // With ProcessFlags.mode nonzero, zeros are kept, only the first usable brick is taken and
        // only sample 0 is computed; later samples stay 0.
        boolean singleTrace = ProcessFlags.mode != 0;
        float[] avg = new float[ numSamples ];
        float avgMinusOne;
        float[] brick;
        int count;
        float value;
        for ( int sample = 0 ; sample < numSamples ; ++sample )
        {
            avgMinusOne = 0.0f;
            count = 0;

            // Bricks are scanned from last to first, so a zero counts as leading when no
            // later-indexed brick has contributed yet. For example, values 0 and 4 at indices 0
            // and 1 average to 2, while 4 and 0 give 4.
            for ( int i = bricks.length ; --i >= 0 ; )
            {
                brick = bricks[i];
                if ( brick == null )
                {
                    continue;
                }

                value = brick[sample];
                if ( Float.isNaN( value ) || count == 0 && value == 0.0f && singleTrace == false )
                {
                    continue;
                }

                avgMinusOne += value;
                ++count;
                if ( singleTrace )
                {
                    break;
                }
            }

            // A sample with no counted value, because every brick is null, NaN or a skipped zero,
            // averages to 0.
            avg[sample] = count > 0 ? avgMinusOne / count : 0.0f;
			if ( singleTrace )
            {
                break;
            }
        }

        return avg;
    }

    @Override
    public GatherBrickProcessor processorFor( int traceAge , int numSamples )
    {
        return new StackProcess$StackVolumeProcessor$1( this , numSamples );
    }

    // Lets code outside this class create an instance.
    StackProcessor( StackProcessAccess access )
    {
        this();
    }

    static float[] stackAverageOf( StackProcessor processor , float[][] bricks , int numSamples )
    {
        return processor.stackAverage( bricks , numSamples );
    }
}
