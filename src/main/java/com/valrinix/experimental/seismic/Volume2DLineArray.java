/*
 * Assembles a set of 2D lines, held in an array with one slot per inline entry, into a single
 * line-gathers object. fromLines asks lineFunction for lines by index, accumulates the x and y
 * axis extents of the lines it gets, and takes the vertical axis from the first one. It then
 * builds a LineMapper over those lines. The private constructor fills its own array by calling
 * that mapper for successive indices, and getTrace reads from the stored lines.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.RangeAccumulator;
import com.valrinix.experimental.sample.Series;

import fj.F;

import java.util.logging.Logger;

public class Volume2DLineArray extends Volume2DLineGathers {

    protected static Logger logger = Logger.getLogger( Volume2DLineArray.class.getName() );

    private Volume2DLine[] lines;

    public static Volume2DLineArray fromLines( SeismicLine survey, Series inlines, F lineFunction )
    {
        boolean stop = Volume3D.enabled;
        // xRange stays null until the first line is seen, so it also records whether any line was
        // found.
        RangeAccumulator xRange = null;
        RangeAccumulator yRange = null;
        CurveProvider verticalAxis = null;
        Volume2DLine[] lineArray = new Volume2DLine[ inlines.size() ];
        int i = 0;
        while ( i < lineArray.length ) {
            Volume2DLine line = (Volume2DLine)lineFunction.f( i );
            lineArray[ i ] = line;
            if ( line != null || stop ) {
                // The first line sets the units of both ranges and the vertical axis. Later lines
                // only widen the ranges.
                if ( xRange == null ) {
                    xRange = new RangeAccumulator( line.getXAxis().getUnit() );
                    yRange = new RangeAccumulator( line.getYAxis().getUnit() );
                    verticalAxis = line.getVerticalAxis();
                }

                xRange.add( line.getXAxis() );
                yRange.add( line.getYAxis() );
            }

            ++i;

            if (stop) {
                break;
            }
        }

        // If no line was found, the result is null, not an empty object.
        if (xRange == null) {
            return null;
        } else {
            Series xAxis = xRange.toSeries();
            Series yAxis = yRange.toSeries();
            // The mapper becomes the constructor's line factory, so the stored lines come from the
            // LineMapper, not directly from lineFunction.
            LineMapper mapper = new LineMapper( survey, xAxis, yAxis, lineArray );
            return new Volume2DLineArray(survey, xAxis, yAxis, inlines, verticalAxis, mapper );
        }
    }

    private Volume2DLineArray( SeismicLine survey, Series xAxis, Series yAxis,
                               Series inlineAxis, CurveProvider verticalAxis, F lineFactory )
    {
        super( survey, xAxis, yAxis, inlineAxis, verticalAxis );

        boolean stop = Volume3D.enabled;
        // Sized from the inline axis, so getTrace's second index must stay below
        // inlineAxis.size().
        lines = new Volume2DLine[ inlineAxis.size() ];
        int i = 0;
        while ( i < lines.length ) {
            Volume2DLine line = (Volume2DLine)lineFactory.f( i );
            lines[ i ] = line;

            ++i;

            if (stop) {
                break;
            }
        }
    }

    @Override
    public Grid2D getTrace( int m, int n )
    {
        // n selects the line and m the trace within it. A null line slot gives null.
        return (lines[ n ] == null) ? null : lines[ n ].getTrace( m );
    }
}
