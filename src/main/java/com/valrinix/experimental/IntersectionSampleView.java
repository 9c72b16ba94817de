/*
 * Builds a read-only horizon layer over the overlap of two horizons' bounds. recomputeIntersection
 * lays axes over the overlapping rectangle and combines the two horizons' surfaces into a
 * CrossplotSample through the mapper held in property. It masks that sample with the first
 * horizon's default product surface, sliced to the same axes. It then stores a nearest-neighbour
 * resampling as the default attribute surface. The constructor registers listeners on the mapper
 * property, on both horizons' unit properties and on the layer's hidden flag, then computes once.
 * The static accessors at the end expose the recompute, the context and the grid to same-package
 * code.
 */
package com.valrinix.experimental;

import java.awt.geom.Rectangle2D;

import javax.swing.event.ChangeListener;

import com.valrinix.earth.HorizonIterableSource;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.horizon.UtmHorizonModel;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class IntersectionSampleView extends UtmHorizonModel {
	
	private final Horizon firstHorizon, secondHorizon;
	private DataVolume sampleGrid;
	private final ValueWrapper property;
	private final HorizonAttribute firstKey,secondKey;
	private final LayerSettings context;
	private ChangeListener horizonListener2 = new StateChangeHandler(this);
	private ChangeListener contextListener = new ToggleChangeListener(this);
	private ViewerModel3 display;
	private ChangeListener presentationListener;
	private ChangeListener updateListener;

	public IntersectionSampleView( final String name, final ValueWrapper property, final HorizonIterableSource h1, final HorizonIterableSource h2, final LayerSettings context ) {
		super( h1.getHorizon().getProject() );
		this.context = context;
		// The view found for the layer's description becomes the sampler model of the default
		// attribute. The next line then reads the sampler's value and sets its interpolation to
		// Nearest.
		this.display = ViewerCurveRegistry.findView( context.description );
		getSampleFor(HorizonAttribute.DEFAULT_ATTRIBUTE).sampler.setModel(display);
		((ViewerModel3) getSampleFor( HorizonAttribute.DEFAULT_ATTRIBUTE ).sampler.getValue()).interpolation.setModel( InterpolationMethod.Nearest );
		this.presentationListener = ResizeListener.createListener( context.description );
		this.property = property;
		this.firstHorizon = h1.getHorizon();
		this.secondHorizon = h2.getHorizon();
		this.firstKey = h1.getHorizonTag();
		this.secondKey = h2.getHorizonTag();
		setName( name );
		this.updateListener = sharedPool.newListener( Thunk.liftF( context.hiddenFlag ) );
		sampleTypes.registerSampleType( HorizonAttribute.DEFAULT_ATTRIBUTE );
		// Listeners are registered before the first compute; both horizons share one listener
		// instance with the mapper property.
		this.context.hiddenFlag.addChangeListener( contextListener );
		property.addChangeListener( horizonListener2 );
		firstHorizon.unitsProperty.addChangeListener( horizonListener2 );
		secondHorizon.unitsProperty.addChangeListener( horizonListener2 );
		// Must come last, because it reads the horizons, keys and property assigned above.
		this.recomputeIntersection();
	}

	private synchronized void recomputeIntersection() {
		Horizon horizon1 = this.firstHorizon, horizon2 = this.secondHorizon;
		// Bounds that do not overlap yield a rectangle with negative width or height, so each axis
		// minimum then exceeds its maximum.
		final Rectangle2D r1 = horizon1.getBounds(), r2 = horizon2.getBounds();
		final Rectangle2D intersection = r1.createIntersection( r2 );
		// The int casts truncate toward zero: a minimum of 10.7 becomes 10 and a maximum of -3.2
		// becomes -3.
		final LinearAxis axis1 = new LinearAxis( ModelHolder.primary, (int)intersection.getMinX(), (int)intersection.getMaxX(), 25 );
		final LinearAxis axis2 = new LinearAxis( ModelHolder.secondary, (int)intersection.getMinY(), (int)intersection.getMaxY(), 25 );
		
		final Surface firstSampleGrid = horizon1.getSurface(  this.firstKey, 0f  );
		final Surface secondSampleGrid = horizon2.getSurface( this.secondKey, 0f );
		// property must hold a CrossplotMapper, otherwise the cast throws ClassCastException.
		this.sampleGrid = new CrossplotSample( axis1, axis2, firstSampleGrid, secondSampleGrid, (CrossplotMapper)this.property.getValue() );

		final HorizonAttribute environmentType = horizon1.getDefaultProductType();
		final Surface environment = horizon1.getSurface( environmentType, 0f );
		// Slicing to the same two axes aligns the mask cell for cell with the crossplot grid it
		// masks.
		final DataVolume slicedEnvironment = environment.slice( axis1, axis2 );
		final float[][] environmentData = slicedEnvironment.getValues();
		final MaskedSampleView mask = new MaskedSampleView( this, axis1, axis2, environmentData, slicedEnvironment );
		this.setSampleView( mask );
		final Surface mapped = InterpolationMethod.Nearest.get2D().resample( this.sampleGrid );
		this.setSurface( HorizonAttribute.DEFAULT_ATTRIBUTE, mapped );
	}

	@Override
	public boolean isEditable() {
		// Always read-only, and editableProperty below agrees by returning a constant false.
		return false;
	}

	@Override
	public ValueWrapper editableProperty() {
		return ConstantProperty.of(Boolean.FALSE);
	}

	/** Hides the view as its layer's hidden flag says. */
	public void setHidden(boolean hidden) {
		// Visibility is the inverse of the flag: hidden true sets visible false.
		setVisible(!hidden);
	}

	/**
	 * Gives same-package code access to the private, synchronized recompute, so calls from there
	 * also serialize on this view.
	 */
	static void triggerRecompute(IntersectionSampleView view) {
		view.recomputeIntersection();
	}

	static LayerSettings getContext(IntersectionSampleView view) {
		return view.context;
	}

	static DataVolume getSampleGrid(IntersectionSampleView view) {
		return view.sampleGrid;
	}
}
