/*
 * Turns each result row into a trace curve with a surface position. It reads the row's trace
 * through the given SeismicFileIo, then reads the two coordinate headers from the same row. It
 * places the curve's trace at the matching point in the default surface coordinate system. Rows
 * arrive as Object through the commons-collections Transformer interface and must be ResultRow.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.location.ilcl.LocationPoint;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ResultRow;

import org.apache.commons.collections.Transformer;

class StructuralHorizonSourceBuilderILCLFile implements Transformer
{
    final HeaderToken               xHeader;
    final HeaderToken               yHeader;
    final SeismicFileIo             csource;

    StructuralHorizonSourceBuilderILCLFile( SeismicFileIo csource,
        HeaderToken xHeader,
        HeaderToken yHeader )
    {
        this.csource = csource;
        this.xHeader = xHeader;
        this.yHeader = yHeader;
    }

    /**
     * @see org.apache.commons.collections.Transformer#transform(java.lang.Object)
     */
    @Override
    public Object transform( Object obj )
    {
        final ResultRow row = (ResultRow) obj;

        // Get the single trace of data
        final UniformSampleCurve curve = csource.readTrace( row, null );

        // Set location for the trace
        final double x = row.getFloat( xHeader );
        final double y = row.getFloat( yHeader );
        // toCoordinate takes the y value first and x second.
        final LocationPoint location = SurfaceCoordSystem.getDefault().toCoordinate( y, x );
        curve.getTrace().setPosition( location );

        return curve;
    }
}
