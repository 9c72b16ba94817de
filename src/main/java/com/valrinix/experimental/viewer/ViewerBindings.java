/*
 * Builds, once in the constructor, a graph of derived values from the viewer settings and a curve
 * model's well. A pick value keyed on both axes' start and end and the well's depth display feeds
 * the marker slices and two bounds values. The sample data options filter a three-part selection
 * into three display values. Each result is kept in a field for other classes in the package to
 * read.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.WellBase;
import com.valrinix.experimental.interpolation.SampleFunctions;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.P3;
import fj.data.Option;

/**
 * Wires together the settings and curve model into the derived values used by the viewer.
 * 	<p>
 * 	Provides observables for filtered sample data and overlay styling,
 *  exposing rendering-related expressions as fields.
 * 	</p>
 */
class ViewerBindings
{
	
	/**
	 * Creates the binding structure from the provided settings and model.
	 */
	ViewerBindings(final ViewerSettings settings, final AbstractCurveModel model)
	{
		final boolean toggle = ViewerFlags.toggle;
		this.model = model;
		this.geometry = model.getWell();
		 
		// layerSource is recomputed when any of the five listed sources changes (both axes' start
		// and end, and the well's depth display), and it also receives the settings.
		layerSource = new PointPickValue(this, new ChangeSource[] {settings.primaryAxis().startSource, settings.secondaryAxis().startSource, settings.primaryAxis().endSource, settings.secondaryAxis().endSource, (ChangeSource) geometry.getDepthDisplay()}, settings);
		 
		visibleSlices = layerSource.map(new MarkerFunction(this));	
		xRange = Thunk.factory().combine(model.getWellCurveBinding(), model.getStyle().scaleSource, new LabelImageFunction(this));
		yRange = Thunk.factory().combine((ValueWrapper) geometry.getIcon(), model.getStyle().scaleSource, new IconTinter(this));
		 
		// zoomLevel and selection each pair layerSource with one of the two values built just
		// above, so both must exist before these lines run.
		zoomLevel = Thunk.factory().combine(layerSource, xRange, new LabelBoundsFunction(this));
		selection = Thunk.factory().zipWith(layerSource, yRange, new CenteredImageBounds(this));
		 
		// fallbackOption and emptyOption are both derived from dataOption, so each follows changes
		// to the settings' sample data.
		dataOption = settings.sampleData.transform(SampleFunctions.dataFunction());
		fallbackOption = dataOption.transform(SampleFunctions.valueFunction());
		emptyOption = dataOption.transform(Option.map());
		 
		// The display settings' selection is bound through the well's model, and the three maps
		// split each triple into its first, second and third element.
		sampleSource = geometry.model.bind(settings.getDisplaySettings().selectionSource);
		firstPart = sampleSource.map(P3.__1());
		secondPart = sampleSource.map(P3.__2());
		thirdPart = sampleSource.map(P3.__3());
		 
		// The first and third parts filter with fallbackOption while the second uses emptyOption;
		// the second display then becomes shapes through PointOptionToShape instead of the shared
		// display function.
		firstFiltered = firstPart.filterWith((ValueWrapper)fallbackOption);
		secondFiltered = secondPart.filterWith((ValueWrapper)emptyOption);
		thirdFiltered = thirdPart.filterWith((ValueWrapper)fallbackOption);
		 
		firstDisplay = firstFiltered.map(SampleFunctions.displayFunction);
		thirdDisplay = thirdFiltered.map(SampleFunctions.displayFunction);
		secondDisplay = secondFiltered.map(new PointOptionToShape(this));
		
		if (Memento.state != 0)
		{
			ViewerFlags.toggle = !toggle;
		}
	}

	final AbstractCurveModel model;

	final WellBase geometry;


	final ValueWrapper sampleSource;

	private final ActionBase dataOption;

	private final ActionBase fallbackOption;

	private final ActionBase emptyOption;

	final ValueWrapper firstFiltered;

	final ValueWrapper secondFiltered;

	final ValueWrapper thirdFiltered;

	final ValueWrapper firstDisplay;

	final ValueWrapper secondDisplay;

	final ValueWrapper thirdDisplay;

	final ValueWrapper firstPart;

	final ValueWrapper secondPart;

	final ValueWrapper thirdPart;

	private ValueWrapper layerSource;

	final Thunk visibleSlices;

	final Thunk xRange;

	final Thunk yRange;

	final Thunk zoomLevel;

	final Thunk selection;


}
