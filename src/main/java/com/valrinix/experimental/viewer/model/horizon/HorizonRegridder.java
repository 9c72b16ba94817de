/*
 * Resamples a horizon onto a regular inline/crossline grid. process asks the subclass for the area
 * to cover and builds two axes snapped outward to multiples of the step values. It then samples
 * the subclass's surface, which is built over that area widened by one step on each side, at every
 * node. The horizon is claimed by this processor while sampling, released in finally, and claimed
 * again only when a finished grid is handed to startProcessing. A null area or an interrupted
 * thread ends the run with no result.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public abstract class HorizonRegridder
    extends BaseHorizonProcessor
{
    /**
     * Node spacing along the inline axis, 25 by default. It is read as an Integer both when the
     * axes are built and when the sampling bounds are widened.
     */
    public final ObservableValue inlineStep;
    public final ObservableValue crosslineStep;

    /**
     * Refers to the horizon's own size property rather than holding a separate value.
     */
    public final ObservableValue sharedState;

    /**
     * Assigned in the static block.
     */
    public static final String defaultTitle;
    public static final String statusText;
    public static final String tooltipText;

    public HorizonRegridder( Horizon task ) {
        super( task, HorizonOperation.REGRID );
        inlineStep     = new ObservableValue( null, 25 );
        crosslineStep  = new ObservableValue( null, 25 );
        sharedState    = task.sizeProperty;
    }

    @Override
    protected String getTitle() { return decodedStrings[0] + target.getName(); }
    @Override
    protected String getDescription() { return target.getName() + decodedStrings[1]; }

    @Override
    protected void process() {
        boolean flag = Horizon.debugFlag;
        // Claims the horizon for this processor. The finally block releases it on every exit,
        // including the early returns.
        target.setProcessor( this );
        DataVolume depthGrid = null;
        try {
            Rectangle2D area = getTargetArea();
            // Without a target area there is nothing to sample, so no grid is produced.
            if ( area == null )
                return;
            LinearAxis inlineAxis     = createInlineAxis( area );
            LinearAxis crosslineAxis  = createCrosslineAxis( area );
            int inlineCount       = inlineAxis.size();
            int crosslineCount    = crosslineAxis.size();
            // Indexed [inline][crossline], matching the axis order given to
            // ArraySample2D.fromValues.
            float[][] depths      = new float[inlineCount][crosslineCount];
            Rectangle usedBounds  = area.getBounds();
            // grow widens the integer bounds by one step on each side. For example, an inline
            // range of 100..200 with step 25 becomes 75..225. This way the surface also covers the
            // nodes snapped outside the area.
            usedBounds.grow( (Integer) inlineStep.getValue(), (Integer) crosslineStep.getValue() );
            Surface depthField    = createGridFunction( usedBounds );
            int inlineIndex       = 0;
            while ( inlineIndex < inlineCount ) {
                // Checked once per inline row. Thread.interrupted clears the flag, and returning
                // here produces no grid while finally still releases the horizon.
                if ( Thread.interrupted() )
                    return;
                float il          = inlineAxis.sampleAt( inlineIndex );
                int crosslineIndex= 0;
                while ( crosslineIndex < crosslineCount ) {
                    float cl = crosslineAxis.sampleAt( crosslineIndex );
                    float depth            = depthField.valueAt( il, cl );
                    depths[inlineIndex][crosslineIndex]= depth;
                    crosslineIndex++;
                    // With Horizon.debugFlag set, each loop stops after its first pass.
                    if ( flag )
                        break;
                }
                // Uses the index before it is incremented, so with 100 rows the last report is
                // (100 * 99) / 100 = 99.
                progress.setValueNotify( new Integer( ( 100 * inlineIndex ) / inlineCount ) );
                inlineIndex++;
                if ( flag )
                    break;
            }
            depthGrid             = ArraySample2D.fromValues( inlineAxis, crosslineAxis,
                                                                     target.getHorizonType(), depths );
        } finally {
            target.setProcessor( null );
        }
        // Only a completed grid goes on. The horizon is claimed again so that it stays attached to
        // this processor while startProcessing takes the new grid.
        if ( depthGrid != null ) {
            target.setProcessor( this );
            target.startProcessing( depthGrid, false );
        }
    }

    protected LinearAxis createInlineAxis( Rectangle2D area ) {
        int inlineStepInt  = (Integer) inlineStep.getValue();
        // Snaps outward to the step. With step 25 and an area from 110 to 240, minInline = 25 *
        // floor(4.4) = 100 and maxInline = 25 * ceil(9.6) = 250.
        int minInline      = inlineStepInt * (int) Math.floor( area.getMinX() / inlineStepInt );
        int maxInline      = inlineStepInt * (int) Math.ceil( area.getMaxX() / inlineStepInt );
        return new LinearAxis( ModelHolder.primary,
                               minInline, maxInline, inlineStepInt );
    }

    protected LinearAxis createCrosslineAxis( Rectangle2D area ) {
        int crosslineStepInt = (Integer) crosslineStep.getValue();
        // Same outward snapping as the inline axis, using the Y extent and the crossline step.
        int minCrossline     = crosslineStepInt * (int) Math.floor( area.getMinY() / crosslineStepInt );
        int maxCrossline     = crosslineStepInt * (int) Math.ceil( area.getMaxY() / crosslineStepInt );
        return new LinearAxis( ModelHolder.secondary,
                               minCrossline, maxCrossline, crosslineStepInt );
    }

    /**
     * Returns the area to regrid in inline/crossline coordinates, or null to end the run without a
     * result.
     */
    protected abstract Rectangle2D getTargetArea();
    @Override
    public void attach( SeismicViewerModel sv ) { attach( sv, true ); }
    @Override
    public void attach( SeismicViewerModel sv, boolean flag ) {
        // Both overloads ignore the flag and attach a copy of the target horizon.
        attach( sv, target.copy( true ) );
    }

    /**
     * Builds the surface that is sampled at each node. The rectangle it receives has already been
     * widened by one step on each side.
     */
    protected abstract Surface createGridFunction( Rectangle r );

    static {
        String[] strings = new String[2];
        defaultTitle = charsToString( stringToChars( "" ) );
        statusText = charsToString( stringToChars( "" ) );
        tooltipText = charsToString( stringToChars( "" ) );
        strings[0] = charsToString( stringToChars( "" ) );
        strings[1] = charsToString( stringToChars( "" ) );
        decodedStrings = strings;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, then
     * interns the resulting string.
     */
    private static String charsToString( char ac[] )
    {
        char ab[] = ac;
        for ( int i = 0;
              ab.length > i; i++ )
        {
            char c = ab[i];
            switch ( i % 5 )
            {
            case 0: // '\0'
                c = (char)( c ^ 'J' );
                break;

            case 1: // '\001'
                c = (char)( c ^ '%' );
                break;

            case 2: // '\002'
                c = (char)( c ^ 'I' );
                break;

            case 3: // '\003'
                c = (char)( c ^ 'T' );
                break;

            default:
                c = (char)( c ^ 'D' );
                break;
            }
            ab[i] = c;
        }

        return new String( ab ).intern();
    }

    /**
     * A one-character input is also XORed once with 'D' before charsToString runs.
     */
    private static char[] stringToChars( String s )
    {
        char ac[] = s.toCharArray();
        if ( ac.length == 1 )
            ac[0] ^= 'D';
        return ac;
    }

    /**
     * Entry 0 begins the title, and entry 1 follows the name in the description.
     */
    private static String decodedStrings[];

}
