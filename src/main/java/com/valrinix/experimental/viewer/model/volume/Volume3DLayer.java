/*
 * Specializes AbstractVolumeProcessor for a 3D volume product. Header lookup at a map point,
 * slicing, trace sampling and overlay building all read a Volume3D, taken from either the
 * processor's data or its Volume3DProduct. Tile and raster requests in the processor's own data
 * space are served by slicing the primary or secondary volume directly. Requests in any other
 * GeoReference go to the base class. Most methods cast getData() to Volume3D, so the processor
 * must hold one.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;

import java.awt.geom.Point2D;

public class Volume3DLayer extends AbstractVolumeProcessor
{
    public Volume3DLayer( Volume3DProduct product )
    {
        super( product );
    }

    public @Override boolean isAnimated()
    {
        // Animation is reported only when the derived value is present and gathered; a null
        // derived value means not animated.
        Volume3D volume = ( Volume3D ) ( ( Volume3DProduct ) product ).derived.self().getValue();
        return volume != null && volume.isGathered();
    }

    public @Override HeaderAccessor createOverlay( SeismicSource entry )
    {
        Volume3D data = ( Volume3D ) getData();

        // Without a style there is no surface position to locate, so no header is returned.
        Renderable2D style = entry.getStyle();

        if ( style == null )
            return null;

        Point2D.Double srcPoint = style.getSurface().toPoint2D();

        // The surface point is mapped back through the inverse projection of the data space, so it
        // is in the volume's axis coordinates before indexing.
        Point2D point = getDataSpace().getInverseProjection().transform( ( Point2D ) srcPoint );

        // indexIfInsideDouble gives a negative index for a coordinate outside its axis. If either
        // index is negative the point is off the volume, and null is returned.
        int x = ( ( Volume3D ) getData() ).getXAxis().indexIfInsideDouble( point.getX() );
        int y = ( ( Volume3D ) getData() ).getYAxis().indexIfInsideDouble( point.getY() );

        if ( x < 0 || y < 0 )
            return null;

        return data.getHeader( x, y );
    }

    public @Override SampleView renderTile( float index, SeismicUnit unit, SeismicKind decor, float filterScale,
                                            GeoReference grid, final Series selector )
    {
        // The comparison is by identity: only the very same GeoReference object as the data space
        // takes the direct slice path.
        if ( grid != getDataSpace() )
            return super.renderTile( index, unit, decor, filterScale, grid, selector );

        // On this path only index and unit are used; decor, filterScale and selector are ignored.
        return forwardSample( index, unit );
    }

    public SampleView forwardSample( final float depth, SeismicUnit unit )
    {
        // Slices the primary volume along its first axis at the given depth, using the inherited
        // defaultSpec, then wraps the slice for the unit.
        return wrapForward( depth, unit, ArrayOperations.firstAxisSliceAt(
                ( Volume3D ) ( ( Volume3DProduct ) getProduct() ).getPrimaryVolume(), depth, defaultSpec ) );
    }

    public @Override SampleView createRaster( float index, SeismicUnit unit, SeismicKind decor, float filterScale,
                                                    GeoReference grid, final Series selector )
    {
        if ( grid != getDataSpace() )
            return super.createRaster( index, unit, decor, filterScale, grid, selector );

        // Like renderTile, but it routes to the backward slice of the secondary volume.
        return backwardSample( index, unit );
    }

    public SampleView backwardSample( float rawDepth, SeismicUnit unit )
    {
        // Mirrors forwardSample, but it slices the secondary volume along its second axis and
        // wraps the result with wrapBackward.
        return wrapBackward( rawDepth, unit, ArrayOperations.secondAxisSliceAt(
                ( Volume3D ) ( ( Volume3DProduct ) getProduct() ).getSecondaryVolume(), rawDepth, defaultSpec ) );
    }

    protected @Override Grid2D computeSample( float distance, float legacyNavigation, SeismicKind decor, float filterScale,
                                              FunctionFactories formula )
    {
        // Takes the trace at the two positions from the data using the given formula; decor and
        // filterScale are not used.
        return ArrayOperations.traceAt( ( SampledVolume ) getData(), distance, legacyNavigation, formula );
    }

    public @Override SeismicUnit getDefaultType()
    {
        return ( SeismicUnit ) ( ( Volume3D ) getData() ).getUnit();
    }

    public CurveProvider getGeometry()
    {
        return ( ( Volume3D ) getData() ).getCurve();
    }

    public @Override DataVolume buildOverlay( SeismicUnit type, float maxHorizontalDistance, float resolution )
    {
        Volume3D volume = ( Volume3D ) ( ( Volume3DProduct ) getProduct() ).getTertiaryVolume();

        // When the requested unit equals the data's own unit, traces come from the tertiary volume
        // as they are. For any other unit, createSequence is given that unit.
        if ( getDefaultType().equals( type ) )
            return createTraceSequence( volume, maxHorizontalDistance );
        else
            return createSequence( volume, maxHorizontalDistance, type );
    }
}
