/*
 * A BrickSource whose bricks are computed by TraceSimilarity. The constructor turns the spacing
 * into sample margins along inline, crossline and time, and picks a combiner from spacing.window.
 * loadBricks passes the request to buildBricks, which samples the window once with BrickSampler.
 * It then reuses bricks already in the target buffer and computes only the missing ones. The
 * static getters expose the margins, sample count, survey and combiner to those helpers.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.CrosslineType;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.brick.BrickData;
import com.valrinix.experimental.seismic.brick.BrickSource;
import com.valrinix.experimental.seismic.brick.BrickWindow;
import com.valrinix.experimental.seismic.brick.LongKeyedCache;

import fj.F2;

class GatherBrick extends BrickSource
{
    private final int maxInlineSamples;
    private final int maxCrosslineSamples;
    private final int maxTimeSamples;
    final Volume3D volume;
    private final float sampleInterval;
    private final int maxSpan;
    private final int sampleCount2;
    private final F2<Float, Float, Float> combiner;

    GatherBrick( final VolumeGrid source, final int brickSize, final Volume3D volume, final GridSpacing spacing )
    {
        super( source, brickSize, volume.getInlineCount(), volume.getCrosslineCount(), volume.getSampleCount(), new LongKeyedCache() );
        this.volume = volume;
        var series = volume.getSampleSeries();
        var inlineScale = ((InlineOption)volume.getInlineAxis()).floatValue();
        var crosslineScale = ((CrosslineType)volume.getCrosslineAxis()).getFloatValue();
        this.sampleInterval = (float) series.getSampleInterval();
        // Each margin is the distance divided by the sample interval, truncated, plus one. For
        // example, stepX 25, scale 1 and interval 4 give 6.25, which becomes 7.
        this.maxInlineSamples = (int)(spacing.stepX * inlineScale / this.sampleInterval) + 1;
        this.maxCrosslineSamples = (int)(spacing.stepX * crosslineScale / this.sampleInterval) + 1;
        // The time margin uses stepY with no axis scale.
        this.maxTimeSamples = (int)(spacing.stepY / this.sampleInterval) + 1;
        // The span is the larger horizontal margin plus the time margin.
        this.maxSpan = Math.max( this.maxInlineSamples, this.maxCrosslineSamples ) + this.maxTimeSamples;
        this.sampleCount2 = series.getSampleCount();
        // Min, Mean and Max select their combiners, and any other window falls back to the
        // geometric mean; each combiner receives this brick source.
        switch( spacing.window )
        {
            case Min -> this.combiner = new MinCombiner( this );
            case Mean -> this.combiner = new AverageCombiner( this );
            case Max -> this.combiner = new MaxCombiner( this );
            default -> this.combiner = new GeometricMeanCombiner( this );
        }
    }

    @Override
    protected BrickData[] newBrickArray( final int size )
    {
        return new BrickData[size];
    }

    protected BrickData[] buildBricks( final BrickWindow pt, final int firstTraceIndex, final int tracesPerBrick, final BrickData[] target, final int bricksToLoad )
    {
        var sampler = new BrickSampler( this, pt, firstTraceIndex, tracesPerBrick, bricksToLoad );
        // When the sampler finds no samples for the window, no bricks are built and null is
        // returned.
        if( sampler.samples == null )
        {
            return null;
        }
        final BrickData[] result = new BrickData[tracesPerBrick];
        for( int ix = 0; ix < tracesPerBrick; ix++ )
        {
            final int ordinalTrace = firstTraceIndex + ix;
            // The target is offset by bricksToLoad. For example, firstTraceIndex 12 and
            // bricksToLoad 10 read target[2] for ix 0.
            result[ix] = target[ordinalTrace - bricksToLoad];
            if( result[ix] == null )
            {
                result[ix] = this.buildBrick( sampler, ordinalTrace );
            }
        }
        return result;
    }

    private BrickData buildBrick( final BrickSampler sampled, final int brick )
    {
        var similarity = new TraceSimilarity( this, sampled, brick );
        return similarity.toVolume();
    }

    @Override
    protected Object[] newBuffer( final int size )
    {
        return this.newBrickArray( size );
    }

    @Override
    protected Object[] loadBricks( final BrickWindow bounds, final int firstTraceIndex, final int tracesPerBrick, final Object[] target, final int bricksToLoad )
    {
        // Buffers come from newBuffer, which creates a BrickData array, so the cast holds for
        // them.
        return this.buildBricks( bounds, firstTraceIndex, tracesPerBrick, (BrickData[])target, bricksToLoad );
    }

    static int getMaxSpan( final GatherBrick filterBrick )
    {
        return filterBrick.maxSpan;
    }

    static int getSampleCount( final GatherBrick filterBrick )
    {
        return filterBrick.sampleCount2;
    }

    /**
     * Both getSource and getSourceSpec return the inherited survey.
     */
    static VolumeGrid getSource( final GatherBrick filterBrick )
    {
        return filterBrick.survey;
    }

    static VolumeGrid getSourceSpec( final GatherBrick brick )
    {
        return brick.survey;
    }

    static int getTimeMargin( final GatherBrick filterBrick )
    {
        return filterBrick.maxTimeSamples;
    }

    static int getInlineMargin( final GatherBrick filterBrick )
    {
        return filterBrick.maxInlineSamples;
    }

    static int getCrosslineMargin( final GatherBrick filterBrick )
    {
        return filterBrick.maxCrosslineSamples;
    }

    static F2<Float, Float, Float> getCombiner( final GatherBrick filterBrick )
    {
        return filterBrick.combiner;
    }
}
