package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.Feature;
import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeriesElement;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Series2;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Layer model for one seismic surface kind.
 */
public class SliceModel extends AbstractSeismicLayer implements ProductDataSource {

	/** Configuration describing current grid location and product context. */
	private final ViewerContext config;
	
	/** Current slice index within active grid family. */
	public final int index;
	
	/** Surface key used to select source grid at current index. */
	private final SeismicKind surface;
	
	/**
	 * Constructs a slice model from one grid in the active seismic context.
	 *
	 * @param config viewer context describing active dataset and location
	 * @param surface surface key selecting one interpolated grid at this index
	 */
    public SliceModel( final ViewerContext config, final SeismicKind surface ) {
      super(config);
      this.config = config;
      this.index = config.index;
      this.surface = surface;
      // Both subscriptions are made in the constructor, so setting and seismic updates reach this
      // layer from creation on.
      listenTo(getSettings().changes);
      listenTo(seismic.updates);      
    }
    
	/**
	 * Returns the seismic unit of the underlying seismic data.
	 *
	 * @return seismic unit
	 */
    public SeismicUnit getChunk() {
      return seismic.getChunk();
    }
    

	/**
	 * Returns the surface key represented by this slice model.
	 *
	 * @return surface kind
	 */
    public SeismicKind getSurface2() { return surface; }

    /** The context the slice reads (config), and the session's selected line it is matched against. */
    public ViewerContext getConfig() { return config; }

    /** The position along the shown axis (the context's combinedScale; getConfig().getOffset() reads it). */
    public SliceSettings getPosition() { return config.combinedScale; }

    public com.valrinix.experimental.SeismicLine getView() { return (com.valrinix.experimental.SeismicLine) seismic.selectedLine.getValue(); }

	/**
	 * Returns interpolated values for this slice model at one 2D location.
	 *
	 * @param x x-coordinate in dataset coordinates
	 * @param y y-coordinate in dataset coordinates
	 * @return one-element collection containing the slice-level interpolated value
	 */
    @Override
    public Collection valuesAt( final double x, final double y ) {
        // The x coordinate alone is passed with the surface key; y does not affect the result.
        return Collections.singleton( ValueSource.create( getSurface2(), x ) );
    }
    
	/**
	 * Returns the scalar slice value from one seismic source.
	 *
	 * @param source seismic source containing area and value context
	 * @return first scalar value or NaN when no value exists
	 */
    @Override
    public double valueAt( final SeismicSource source ) {
        final GeoValue vs = source.lookupAt( getSurface2() );
        // A missing lookup yields NaN instead of null, so callers must test with Double.isNaN.
        return vs == null ? Double.NaN : vs.getScale();
    }

	/**
	 * Resolves the source value descriptor at the current cursor of this layer.
	 *
	 * @param x x-coordinate in dataset coordinates
	 * @param y y-coordinate in dataset coordinates
	 * @return source descriptor for this slice model
	 */
    @Override
    protected GeoValue sourceAt( final double x, final double y ) {
        // Built from the cursor's kind and position; the x and y arguments are not used.
        return ValueSource.create( cursor.getKind(), cursor.getPosition() );
    }

	/**
	 * Returns the list of available slice samples across this model surface range.
	 *
	 * @return generated ``KeyedSurveyMap`` values in increasing coordinate order
	 */
    @Override
    public List samples() {        
        // Covers the whole series, from its minimum to its maximum value.
        return samplesBetween(gridFor(this.surface).getSeries().getMinValue(), gridFor(this.surface).getSeries().getMaxValue() );
    }

	/**
	 * Generates samples within one interval on the active slice surface.
	 *
	 * @param from lower coordinate bound
	 * @param to upper coordinate bound
	 * @return list of generated sample wrappers for this interval
	 */
    private List samplesBetween( final double from, final double to ) {
        final boolean lazy = ProductLayer.lazyMode;
        final Feature feature = (Feature)objectAt(0.0,0.0);
        final Series series = gridFor(this.surface).getSeries();
        
        // Both bounds are turned into series indices, and the loop runs over them inclusively.
        final int first = series.indexAt( from );
        final int last = series.indexAt( to );
        
        // Capacity is last - first + 1; if last is below first, the loop adds nothing.
        final List result = new ArrayList( last-first+1);
        
        for( int i=first;i<=last;i++ ) {
            // Each sample is paired with the feature found at the origin, so all entries share one
            // feature.
            result.add( new KeyedSurveyMap( feature, SeriesElement.of((Series2) series, i )) );
            // In lazy mode only the first index is emitted.
            if( lazy ) { break; }
        }
        
        return result;
    }

	/**
	 * Opens a product attached to this viewer.
	 *
	 * @param product product descriptor passed on to the viewer context
	 * @return product layer created by the viewer context
	 */
    @Override
    public ProductLayer openProduct(final RMOProduct product) {
        return config.openProduct(product);
    }
    
    /** Callers name openProduct also createLayer. */
    public ProductLayer createLayer(final RMOProduct product) {
        return openProduct(product);
    }

	/**
	 * Returns the dataset associated with this slice model.
	 *
	 * @return dataset feature
	 */
    public Feature getDataSet() {
        return config.getDataSet();
    }

	/**
	 * Returns the horizontal range used by product layered on top of this slice.
	 *
	 * @return ``CurveProvider`` describing location context
	 */
    @Override
    public CurveProvider getSeismicLocation() {
        return getChunk();
    }

	/**
	 * Returns the scalar sample domain used by product layered on top of this slice.
	 *
	 * @return ``CurveProvider`` describing sample domain
	 */
    @Override
    public CurveProvider getSeismicSample() {
        return getSurface2();
    }

	/**
	 * Returns the 2D data source used by related overlays.
	 *
	 * @return renderable data source represented by this model
	 */
    @Override
    public Renderable2D getDataSource() {
        return getDataSet();
    }
}
