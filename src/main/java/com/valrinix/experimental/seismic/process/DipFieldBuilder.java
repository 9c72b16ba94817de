/*
 * Estimates a dip and a weight for every sample of every trace in a BlockTask's brick. For a trial
 * shift, shiftTrace stacks the neighbouring inline traces shifted in proportion to their offset,
 * squares the stack, smooths it vertically and takes the root. averageShiftedTraces then averages
 * that energy over nearby crossline rows. fillCell scans whole shifts for the peak energy, narrows
 * it with DipSearchState through refineDip, and fits a parabola for the final dip. Two caches
 * keyed by quantised shift avoid recomputing stacks, and build wraps the per-trace results into a
 * BrickPair.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.horizon.Extrema;
import com.valrinix.experimental.seismic.brick.FloatMatrixData;
import com.valrinix.util.math.vector.VectorMath;

import java.util.Arrays;

class DipFieldBuilder
{
    /**
     * Indexed [padded crossline row][brick inline][shift key]. A row set to null records that the
     * trace there is missing.
     */
    private final float[][][][] smoothedTraces;
    /**
     * Indexed [brick crossline][brick inline][shift key], holding the crossline-averaged energies
     * returned by getShiftedTrace.
     */
    private final float[][][][] shiftedCache;
    private final BlockTask window;
    /**
     * Indexed by the survey layout index. Entries for cells that produced no data stay null.
     */
    final float[][] dips;
    final float[][] weights;
    final SeismicBrickFilter settings;
    private final int sampleCount;
    private final int startSample;
    private final int spanLength;
    private final int startOffset;
    private final int relativeOffset;
    /**
     * This offsets shift keys so that negative shifts map to indices from 0. For example, extraPad
     * 2 and 4 levels give halfSteps 8 and 17 keys, with shift -2 at key 0 and shift 2 at key 16.
     */
    private final int halfSteps;

    DipFieldBuilder( SeismicBrickFilter settings, BlockTask window, int index )
    {
        this.settings = settings;
        this.dips = new float[SeismicBrickFilter.getSurvey( settings ).size()][];
        this.weights = new float[SeismicBrickFilter.getSurveyGeometry( settings ).size()][];
        this.window = window;
        this.sampleCount = settings.blockLength( index );
        var toPad = settings.blockStart( index );
        // This is the position of the block's first sample inside each cached trace. For example,
        // a cache starting at sample 80 with block start 100 gives startSample 20.
        this.startSample = toPad - BlockTask.getStartOffset( window );
        // The smoothing window is padded by verticalRadius only, which stays inside BlockTask's
        // padding of verticalRadius plus 6.
        var start = Math.max( 0, toPad - settings.verticalRadius );
        var end = Math.min( toPad + this.sampleCount + settings.verticalRadius, settings.zCount );
        this.spanLength = end - start;
        this.startOffset = start - BlockTask.getStartOffset( window );
        this.relativeOffset = this.startSample - this.startOffset;
        this.halfSteps = settings.extraPad * SeismicBrickFilter.getLevels();
        var extra = this.halfSteps * 2 + 1;
        // The first dimension spans the padded crossline rows, because crossline averaging reads
        // rows outside the brick.
        this.smoothedTraces = new float[BlockTask.getCrosslineSpan( window )][BlockTask.getInlineCount( window )][extra][];
        this.shiftedCache = new float[BlockTask.getCrosslineCount( window )][BlockTask.getInlineCount( window )][extra][];
    }

    public BrickPair build()
    {
        for( var ix = 0; ix < BlockTask.getCrosslineCount( this.window ); ix++ )
        {
            for( var jx = 0; jx < BlockTask.getInlineCount( this.window ); jx++ )
            {
                this.fillCell( ix, jx );
            }
        }
        var dipData = FloatMatrixData.create( this.dips, 0, this.sampleCount );
        var weightData = FloatMatrixData.create( this.weights, 0, this.sampleCount );
        return new BrickPair( dipData, weightData );
    }

    private void fillCell( int ix, int jx )
    {
        // These samples are used only to mark NaN output positions; the dip comes from the shifted
        // energies.
        var current = this.loadTraceSamples( ix, jx );
        if( current == null )
        {
            return;
        }
        // The zero-shift energy is the starting peak for every sample.
        var center = this.getShiftedTrace( ix, jx, 0.0f );
        if( center == null )
        {
            return;
        }
        var outputData = new float[this.sampleCount];
        var outputWeights = new float[this.sampleCount];
        for( var sx = 0; sx < this.sampleCount; sx++ )
        {
            if( Float.isNaN( current[sx] ) )
            {
                outputData[sx] = Float.NaN;
                outputWeights[sx] = Float.NaN;
            }
            else
            {
                // Scan whole shift steps outwards on both sides while the energy stays above half the peak
                var shifted = new float[1 + this.settings.extraPad * 2];
                // Index extraPad stands for shift 0, and index extraPad + k holds whole shift k.
                var bestIndex = this.settings.extraPad;
                var bestValue = center[sx];
                shifted[bestIndex] = bestValue;
                var positiveTail = true;
                var negativeTail = true;
                for( var ox = 1; ox <= this.settings.extraPad; ox++ )
                {
                    if( positiveTail )
                    {
                        // Each call returns the whole cached trace for that shift, so later
                        // samples reuse it.
                        var value = this.getShiftedTrace( ix, jx, ox )[sx];
                        shifted[this.settings.extraPad + ox] = value;
                        if( value > bestValue )
                        {
                            bestIndex = this.settings.extraPad + ox;
                            bestValue = value;
                        }
                        else
                        {
                            // A side stops once its energy drops to half the current best or
                            // below. For example, with a best of 10, a value of 6 continues the
                            // scan and 4 stops it.
                            positiveTail = value > bestValue / 2.0f;
                        }
                    }
                    if( negativeTail )
                    {
                        var value = this.getShiftedTrace( ix, jx, -ox )[sx];
                        shifted[this.settings.extraPad - ox] = value;
                        if( value > bestValue )
                        {
                            bestIndex = this.settings.extraPad - ox;
                            bestValue = value;
                        }
                        else
                        {
                            negativeTail = value > bestValue / 2.0f;
                        }
                    }
                }
                // A peak at the outermost shift has no outer neighbour to refine against, so the
                // dip is set to the aperture limit with the peak energy as weight.
                if( bestIndex == 0 )
                {
                    outputData[sx] = -this.settings.aperture;
                    outputWeights[sx] = bestValue;
                    continue;
                }
                if( bestIndex == this.settings.extraPad * 2 )
                {
                    outputData[sx] = this.settings.aperture;
                    outputWeights[sx] = bestValue;
                    continue;
                }
                // position holds the peak's whole shift. lower holds the peak energy, while best
                // and upper hold the energies one step below and above.
                var state = new DipSearchState();
                DipSearchState.setPosition( state, bestIndex - this.settings.extraPad );
                DipSearchState.setLower( state, bestValue );
                DipSearchState.setBest( state, shifted[bestIndex - 1] );
                DipSearchState.setUpper( state, shifted[bestIndex + 1] );
                // Each pass halves the step, so the four probes are at ±0.5, ±0.25, ±0.125 and
                // ±0.0625.
                for( var i = 0; i < 4; i++ )
                {
                    this.refineDip( ix, jx, state, sx );
                }
                // Fit a parabola through the peak and its neighbours to get a sub-step dip
                var refined = Extrema.parabolicVertex( DipSearchState.getPosition( state ) * this.settings.stepRatio, DipSearchState.getBest( state ), DipSearchState.getLower( state ), DipSearchState.getUpper( state ), DipSearchState.getStep( state ) * this.settings.stepRatio );
                // The vertex height becomes the weight and its position becomes the dip.
                outputWeights[sx] = refined.y;
                outputData[sx] = refined.x;
                // The dip is clamped to ±aperture and keeps its sign. For example, aperture 3 and
                // x of -4.2 give -3.
                if( Math.abs( refined.x ) > this.settings.aperture )
                {
                    outputData[sx] = this.settings.aperture * Math.signum( refined.x );
                }
            }
        }
        // Brick-local indices are mapped back to volume x/y to find the layout slot for this
        // trace.
        var startX = BlockTask.getBrickSpec( this.window ).startX + SeismicBrickFilter.selectFirstOf( this.settings, jx, ix );
        var startY = BlockTask.getBrickSpec( this.window ).startY + SeismicBrickFilter.selectSecondOf( this.settings, jx, ix );
        var outputIndex = SeismicBrickFilter.getSurveyLayout( this.settings ).indexOf( startX, startY );
        this.dips[outputIndex] = outputData;
        this.weights[outputIndex] = outputWeights;
    }

    /**
     * Returns the block's samples copied from the unshifted level, or null when the trace is
     * absent or has no number.
     */
    float[] loadTraceSamples( int ix, int jx )
    {
        var trace = this.window.traces[ix + BlockTask.getRelativeCrossline( this.window )][jx + BlockTask.getRelativeInline( this.window )];
        if( trace == null )
        {
            return null;
        }
        var tracesLocal = TraceCache.tracesOf( trace );
        var source = tracesLocal[0];
        var copy = Arrays.copyOfRange( source, this.startSample, this.startSample + this.sampleCount );
        return VectorMath.containsNumber( copy ) ? copy : null;
    }

    float[] getShiftedTrace( int ix, int jx, float shift )
    {
        // The cast truncates toward zero. For example, shift 0.3 with 4 levels gives 1.2 and then
        // key offset 1, so shifts that truncate alike share an entry.
        var key = this.halfSteps + (int)(shift * SeismicBrickFilter.getLevels());
        var shifted = this.shiftedCache[ix][jx][key];
        if( shifted == null )
        {
            shifted = this.averageShiftedTraces( ix, jx, shift, key );
            this.shiftedCache[ix][jx][key] = shifted;
        }
        return shifted;
    }

    private float[] averageShiftedTraces( int ix, int jx, float shift, int key )
    {
        var resultSums = new float[this.sampleCount];
        var counts = new int[this.sampleCount];
        // The loop takes the padded crossline rows within crosslineRadius of this cell, clipped to
        // the grid.
        var begin = Math.max( 0, ix + BlockTask.getRelativeCrossline( this.window ) - this.settings.crosslineRadius );
        var finish = Math.min( BlockTask.getCrosslineSpan( this.window ) - 1, ix + BlockTask.getRelativeCrossline( this.window ) + this.settings.crosslineRadius );
        for( var index = begin; index <= finish; index++ )
        {
            var smooth = this.cachedShiftedTrace( index, jx, shift, key );
            if( smooth == null )
            {
                continue;
            }
            for( var cx = 0; cx < this.sampleCount; cx++ )
            {
                var value = smooth[cx];
                if( Float.isNaN( value ) )
                {
                    continue;
                }
                resultSums[cx] += value;
                counts[cx]++;
            }
        }
        for( var i = 0; i < this.sampleCount; i++ )
        {
            // A sample with no numeric value in any row divides 0 by 0 and becomes NaN.
            resultSums[i] /= counts[i];
        }
        return resultSums;
    }

    private float[] cachedShiftedTrace( int ix, int jx, float shift, int key )
    {
        var entry = this.smoothedTraces[ix][jx];
        if( entry == null )
        {
            return null;
        }
        var cached = entry[key];
        if( cached == null )
        {
            var unorderedTraces = this.window.traces[ix];
            var synchronousTrace = unorderedTraces[jx + BlockTask.getRelativeInline( this.window )];
            if( synchronousTrace == null )
            {
                // Nulling the row makes every later key for this cell return null at the first
                // check.
                this.smoothedTraces[ix][jx] = null;
                return null;
            }
            cached = this.shiftTrace( unorderedTraces, jx, shift );
            this.smoothedTraces[ix][jx][key] = cached;
        }
        return cached;
    }

    // Stacks the neighbouring traces along the trial dip, squares the stack and smooths it vertically
    private float[] shiftTrace( TraceCache[] traces, int jx, float shift )
    {
        var smoothed = new float[this.spanLength];
        for( var ox = -this.settings.horizontalRadius; ox <= this.settings.horizontalRadius; ox++ )
        {
            // This is the neighbour's column in the padded grid; neighbours outside the grid are
            // skipped.
            var useInline = jx + BlockTask.getRelativeInline( this.window ) + ox;
            if( useInline < 0 || useInline >= BlockTask.getInlineSpan( this.window ) )
            {
                continue;
            }
            var loaded = traces[useInline];
            if( loaded == null )
            {
                continue;
            }
            // traceAt supplies the fractional part of the shift, and the integer part is applied
            // below as an index offset. For example, shift 0.5 at ox -3 gives -1.5, which floors
            // to an offset of -2.
            var trace = loaded.traceAt( shift * ox );
            if( trace == null )
            {
                continue;
            }
            var offset = (int)Math.floor( shift * ox );
            // Neighbours whose whole offset exceeds verticalRadius are left out of the stack.
            if( Math.abs( offset ) > this.settings.verticalRadius )
            {
                continue;
            }
            var weight = this.settings.horizontalKernel[ox + this.settings.horizontalRadius];
            // These bounds keep sx + offset within 0 to spanLength. For example, offset -2 starts
            // at sx 2, and offset 3 ends at spanLength - 3.
            var top = offset > 0 ? 0 : -offset;
            var end = offset > 0 ? this.spanLength - offset : this.spanLength;
            for( var sx = top; sx < end; sx++ )
            {
                var value = trace[this.startOffset + sx + offset];
                if( Float.isNaN( value ) )
                {
                    continue;
                }
                smoothed[sx] += weight * value;
            }
        }
        for( var i = 0; i < this.spanLength; i++ )
        {
            // Squaring after stacking measures the energy of the coherent sum rather than of each
            // trace.
            smoothed[i] *= smoothed[i];
        }
        var result = new float[this.sampleCount];
        for( var i = 0; i < this.sampleCount; i++ )
        {
            var acc = 0.0f;
            // begin is the index of the first kernel tap for output i. The tap range is clipped so
            // that only existing smoothed samples are read.
            var begin = i + this.relativeOffset - this.settings.verticalRadius;
            var beginIndex = Math.max( 0, -begin );
            var endIndex = Math.min( this.settings.verticalRadius * 2 + 1, this.spanLength - begin );
            for( var j = beginIndex; j < endIndex; j++ )
            {
                var value = smoothed[begin + j];
                acc += this.settings.verticalKernel[j] * value;
            }
            // The square root brings the smoothed energy back to amplitude scale.
            result[i] = (float)Math.sqrt( acc );
        }
        return result;
    }

    // Halves the step and moves the peak towards the stronger of the two probes
    private void refineDip( int ix, int jx, DipSearchState state, int traceIndex )
    {
        // The step is halved before probing, so the first probes sit at ±0.5 around the whole-step
        // peak.
        var step = DipSearchState.getStep( state ) / 2.0f;
        DipSearchState.setStep( state, step );
        var positiveProbe = this.getShiftedTrace( ix, jx, DipSearchState.getPosition( state ) + step )[traceIndex];
        var negativeProbe = this.getShiftedTrace( ix, jx, DipSearchState.getPosition( state ) - step )[traceIndex];
        // When the peak beats both probes it stays put, and the probes become its new neighbours.
        if( DipSearchState.getLower( state ) >= positiveProbe && DipSearchState.getLower( state ) >= negativeProbe )
        {
            DipSearchState.setUpper( state, positiveProbe );
            DipSearchState.setBest( state, negativeProbe );
            return;
        }
        // The stronger probe becomes the peak and the old peak becomes its neighbour on the far
        // side. The neighbour on the probe's side is kept.
        if( positiveProbe > negativeProbe )
        {
            DipSearchState.setBest( state, DipSearchState.getLower( state ) );
            DipSearchState.setLower( state, positiveProbe );
            DipSearchState.shiftPosition( state, step );
        }
        else
        {
            DipSearchState.setUpper( state, DipSearchState.getLower( state ) );
            DipSearchState.setLower( state, negativeProbe );
            DipSearchState.unshiftPosition( state, step );
        }
    }
}
