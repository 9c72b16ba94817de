/*
 * Loads the traces around one brick for one vertical block into a grid of TraceCache cells,
 * indexed [crossline][inline]. The constructor maps the brick's width and height onto inline and
 * crossline counts according to settings.inlineDirection. It then derives a vertical sample window
 * and a horizontal window around the brick, each padded and clipped to the volume. Only after that
 * does it load the grid, which is left null when no trace in it holds a number. DipFieldBuilder
 * reads the derived extents through the static getters and indexes traces with the relative
 * offsets.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.brick.BrickWindow;
import com.valrinix.util.math.vector.VectorMath;

@SuppressWarnings( { "ClassWithTooManyFields", "AccessingNonPublicFieldOfAnotherObject" } )
class BlockTask
{
    final TraceCache[][] traces;
    final SeismicBrickFilter settings;
    private final BrickWindow brickSpec;
    private final int inlineCount;
    private final int crosslineCount;
    private final int centerInline;
    private final int offset;
    private final int startOffset;
    private final int spanCount;
    private final int minInline;
    private final int minCrossline;
    private final int inlineSpan;
    private final int crosslineSpan;
    private final int relativeInline;
    private final int relativeCrossline;

    // Every derived field is set before loadTraces runs, because loading reads minInline,
    // minCrossline, the spans and the vertical window.
    BlockTask( final SeismicBrickFilter settings, final BrickWindow brickSpec, final int index, final int sub, final int extra )
    {
        this.settings = settings;
        this.brickSpec = brickSpec;
        this.inlineCount = settings.inlineDirection ? brickSpec.width : brickSpec.height;
        this.crosslineCount = settings.inlineDirection ? brickSpec.height : brickSpec.width;
        this.centerInline = settings.blockStart( index );
        this.offset = settings.blockSpan( index, sub );
        // The vertical window is padded by verticalRadius plus 6 samples and clamped at 0. For
        // example, centerInline 10 with verticalRadius 8 gives max(0, 10 - 14) = 0.
        this.startOffset = Math.max( 0, this.centerInline - settings.verticalRadius - 6 );
        // The end is clamped to zCount, so spanCount can be shorter near the bottom of the volume.
        var sampleEnd = Math.min( this.centerInline + this.offset + settings.verticalRadius + 6, settings.zCount );
        this.spanCount = sampleEnd - this.startOffset;
        var inlineStart = settings.inlineDirection ? brickSpec.startX : brickSpec.startY;
        var maxInlines = settings.inlineDirection ? settings.volume.getInlineCount() : settings.volume.getCrosslineCount();
        var maxCrosslines = settings.inlineDirection ? settings.volume.getCrosslineCount() : settings.volume.getInlineCount();
        var crosslineStart = settings.inlineDirection ? brickSpec.startY : brickSpec.startX;
        // The padding is clipped at 0. For example, inlineStart 3 with horizontalRadius 5 gives
        // minInline 0 and relativeInline 3, so brick inline 0 sits in grid column 3.
        this.minInline = Math.max( 0, inlineStart - settings.horizontalRadius );
        this.inlineSpan = Math.min( inlineStart + this.inlineCount + settings.horizontalRadius, maxInlines ) - this.minInline;
        this.relativeInline = inlineStart - this.minInline;
        this.minCrossline = Math.max( 0, crosslineStart - settings.crosslineRadius );
        this.crosslineSpan = Math.min( crosslineStart + this.crosslineCount + settings.crosslineRadius, maxCrosslines ) - this.minCrossline;
        this.relativeCrossline = crosslineStart - this.minCrossline;
        this.traces = this.loadTraces();
    }

    private TraceCache[][] loadTraces()
    {
        // Cells for absent traces or traces without a number stay null, and later readers skip
        // them.
        var result = new TraceCache[this.crosslineSpan][this.inlineSpan];
        var hasValues = false;
        for( var inlineIndex = 0; inlineIndex < this.inlineSpan; inlineIndex++ )
        {
            for( var crosslineIndex = 0; crosslineIndex < this.crosslineSpan; crosslineIndex++ )
            {
                var vj = this.minInline + inlineIndex;
                var vi = this.minCrossline + crosslineIndex;
                // The grid's inline and crossline indices are turned back into the coordinate pair
                // that volume.getTrace takes.
                var vx = SeismicBrickFilter.selectFirstOf( this.settings, vj, vi );
                var vy = SeismicBrickFilter.selectSecondOf( this.settings, vj, vi );
                var source = this.settings.volume.getTrace( vx, vy );
                if( source == null )
                {
                    continue;
                }
                // Only the padded vertical window of each trace is read and cached.
                var sourceValues = source.getRowFloats( this.startOffset, this.spanCount );
                if( VectorMath.containsNumber( sourceValues ) )
                {
                    hasValues = true;
                    var cache = new TraceCache( sourceValues );
                    result[crosslineIndex][inlineIndex] = cache;
                }
            }
        }
        // No trace in the block holds data
        return hasValues ? result : null;
    }

    // This is the sample index in the volume where every cached trace begins. DipFieldBuilder
    // subtracts it to turn volume samples into trace indices.
    static int getStartOffset( final BlockTask window )
    {
        return window.startOffset;
    }

    // The grid's row count includes the crossline padding on both sides, so it can exceed
    // getCrosslineCount.
    static int getCrosslineSpan( final BlockTask main )
    {
        return main.crosslineSpan;
    }

    static int getInlineCount( final BlockTask main )
    {
        return main.inlineCount;
    }

    static int getCrosslineCount( final BlockTask main )
    {
        return main.crosslineCount;
    }

    static BrickWindow getBrickSpec( final BlockTask main )
    {
        return main.brickSpec;
    }

    // Brick-local crossline ix is found in traces at row ix plus this value.
    static int getRelativeCrossline( final BlockTask main )
    {
        return main.relativeCrossline;
    }

    // Brick-local inline jx is found in traces at column jx plus this value.
    static int getRelativeInline( final BlockTask main )
    {
        return main.relativeInline;
    }

    static int getInlineSpan( final BlockTask main )
    {
        return main.inlineSpan;
    }
}
