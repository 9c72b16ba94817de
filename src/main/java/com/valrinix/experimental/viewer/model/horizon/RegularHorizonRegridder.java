/*
 * Resamples every layer of a horizon model onto a regular inline/crossline grid. process inverts
 * the model's coordinate mapping, clips the model's sampling rectangle through the mapping, and
 * snaps the bounds outward to multiples of the step values to build new axes. Each layer's slice
 * is spline-interpolated, passed through the inverted mapping, and sampled at every node. The
 * layers are assembled into an ArraySeries over the old sample axis and handed to startProcessing.
 * After a successful handoff the target stays claimed; it is released only when no series was
 * built.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.ArraySeries;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ObservableValue;

import java.awt.geom.Rectangle2D;

public class RegularHorizonRegridder
    extends BaseHorizonProcessor
{
    /**
     * Node spacing along the inline axis, 25 by default, read as an Integer when the bounds are
     * snapped.
     */
    public final ObservableValue inlineStep;
    public final ObservableValue crosslineStep;

    public RegularHorizonRegridder( AbstractHorizonModel task ) {
        super( task, HorizonOperation.REGRID );
        inlineStep     = new ObservableValue( null, 25 );
        crosslineStep  = new ObservableValue( null, 25 );
    }

    @Override
    protected String getTitle() { return decodedStrings[0] + ( (AbstractHorizonModel) target ).getName(); }
    @Override
    protected String getDescription() { return ( (AbstractHorizonModel) target ).getName() + decodedStrings[1]; }

    @Override
    protected void process() {
        boolean flag = Horizon.debugFlag;
        ArraySeries sv = null;
        ( (AbstractHorizonModel) target ).setProcessor( this );
        try {
            Mapping horizonMapping        = ( (AbstractHorizonModel) target ).getCoordinateSystem();
            // Each layer's spline surface is passed through this inverse before it is sampled.
            Mapping mapping               = horizonMapping.invert();
            Series xAxis                  = ( (AbstractHorizonModel) target ).getInlineSampling();
            Series yAxis                  = ( (AbstractHorizonModel) target ).getCrosslineSampling();
            // Only the bounding box of the clipped shape is used, so the new grid always covers a
            // full rectangle.
            Rectangle2D horizonArea       = horizonMapping.clipShape(
                    new Rectangle2D.Double( xAxis.getStart(), yAxis.getStart(), xAxis.getLength(),
                                            yAxis.getLength() ) ).getBounds2D();
            int xStep                     = (Integer) inlineStep.getValue();
            int yStep                     = (Integer) crosslineStep.getValue();
            // Snaps outward so that both edges are grid nodes. With step 25 and a box from 110 to
            // 240, xLow = 100 and xHigh = 250.
            int xLow                      = xStep * (int) Math.floor( horizonArea.getMinX() / xStep );
            int yLow                      = yStep * (int) Math.floor( horizonArea.getMinY() / yStep );
            int xHigh                     = xStep * (int) Math.ceil( horizonArea.getMaxX() / xStep );
            int yHigh                     = yStep * (int) Math.ceil( horizonArea.getMaxY() / yStep );
            Series zAxis                  = ( (AbstractHorizonModel) target ).getSample();
            Series xNewAxis               = new LinearAxis( ModelHolder.primary, xLow, xHigh, xStep );
            Series yNewAxis               = new LinearAxis( ModelHolder.secondary, yLow, yHigh, yStep );
            SeismicUnit unit              = ( (AbstractHorizonModel) target ).getHorizonType();
            int zCount                    = zAxis.size();
            int xCount                    = xNewAxis.size();
            int yCount                    = yNewAxis.size();
            // Holds one 2-D grid per position on the old sample axis; all of them share the new
            // axes.
            DataVolume[] subvolumes       = new DataVolume[zCount];
            int layerIndex                = 0;
            while ( layerIndex < zCount ) {
                DataVolume vol            = ( (AbstractHorizonModel) target ).getCurrentModel().getSlice( layerIndex );
                // Fitted anew for each layer from that layer's slice of the current model.
                Surface interpolated      = mapping.transformResult( FunctionKind.SPLINE.create( vol ) );
                // Indexed [x][y], matching the axis order given to ArraySample2D.fromValues.
                float[][] points = new float[xCount][yCount];
                int xIndex                = 0;
                while ( xIndex < xCount ) {
                    Float xf              = xNewAxis.sampleAt( xIndex );
                    int yIndex            = 0;
                    while ( yIndex < yCount ) {
                        Float yf          = yNewAxis.sampleAt( yIndex );
                        float thickness   = interpolated.valueAt( xf.floatValue(), yf.floatValue() );
                        points[xIndex][yIndex]= thickness;
                        yIndex++;
                        if ( flag )
                            break;
                    }
                    // Checked once per x row. Returning here leaves sv null, so finally releases
                    // the target and nothing is passed on.
                    if ( Thread.interrupted() )
                        return;
                    // Progress spans layers first, then rows. With zCount 2, xCount 50, layer 1
                    // and row 25, the value is 100/2 + 2500/100 = 50 + 25 = 75.
                    int progressValue = ( 100 * layerIndex ) / zCount + ( 100 * xIndex ) / ( zCount * xCount );
                    progress.setValueNotify( new Integer( progressValue ) );
                    xIndex++;
                    if ( flag )
                        break;
                }
                subvolumes[layerIndex]= ArraySample2D.fromValues( xNewAxis, yNewAxis, unit, points );
                layerIndex++;
                // With Horizon.debugFlag set, only the first node, the first row and the first
                // layer are computed.
                if ( flag )
                    break;
            }
            // Built over the original sample axis, so the number of layers stays the same.
            sv         = new ArraySeries( zAxis, xNewAxis, yNewAxis, unit, subvolumes );
            ( (AbstractHorizonModel) target ).startProcessing( sv, false );
        } finally {
            // A non-null sv means the handoff took place, so the target is left claimed by this
            // processor.
            if ( sv == null )
                ( (AbstractHorizonModel) target ).setProcessor( null );
        }
    }

    @Override
    public void attach( SeismicViewerModel sv ) { attach( sv, true ); }

    @Override
    public void attach( SeismicViewerModel sv, boolean flag ) {
        // Both overloads attach a copy of the target model; the flag is ignored.
        attach( sv, ( (AbstractHorizonModel) target ).copy( true ) );
    }

    static {
        // Entry 0 begins the title, and entry 1 ends the description.
        decodedStrings = new String[] { charsToString( stringToChars( "" ) ), charsToString( stringToChars( "" ) ) };
    }

    /**
     * A one-character input is XORed once with '%' before charsToString runs.
     */
    private static char[] stringToChars( String s )
    {
        char ac[] = s.toCharArray();
        if ( ac.length == 1 )
            ac[0] ^= '%';
        return ac;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * string.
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
                c = (char)( c ^ 0x1b );
                break;

            case 1: // '\001'
                c = (char)( c ^ 'H' );
                break;

            case 2: // '\002'
                c = (char)( c ^ 0x2b );
                break;

            case 3: // '\003'
                c = (char)( c ^ 8 );
                break;

            default:
                c = (char)( c ^ '%' );
                break;
            }
            ab[i] = c;
        }

        return new String( ab ).intern();
    }

    private static String decodedStrings[];

}
