/*
 * Wraps a well marker with display values drawn from it and from a curve model. volumeState and
 * tag both point at the marker's name. fillSource and strokeSource pair the marker's depth with
 * the curve's well units or visible property through ValueConverterFunction. visibleSource, also
 * exposed as bounds, uses Thunk.choose to pick one of them on the curve's identifier, with
 * MillisecondUnit.DEFAULT_UNIT as its default. chooseColor turns the loading and error flags, the
 * view's highlight and the layer colour into one colour.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Marker;
import com.valrinix.earth.well.WellBase;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.awt.Color;

public class VolumeStyles {
	VolumeStyles(final Marker well, final AbstractCurveModel curve) {
		dataHolder = well;
		volumeState = dataHolder.name;
		volumeView = dataHolder.depth;
		fillSource = Thunk.defaultOptions().zip2(volumeView, (ValueWrapper) curve.getWell().getUnitsProperty(), new ValueConverterFunction(this));
		strokeSource = Thunk.defaultOptions().zip2(volumeView, (ValueWrapper) curve.getWell().getVisibleProperty(), new ValueConverterFunction(this));
		visibleSource = Thunk.defaultOptions().choose(
			Thunk.withDefault(curve.identifier, MillisecondUnit.DEFAULT_UNIT),
			fillSource,
			strokeSource
		);
		bounds = visibleSource;
		tag = volumeState;
	}

	public void attach(final WellBase well) {
		// Adds the wrapped marker to the well's marker list, not this object.
		well.markers.addItem(dataHolder);
	}

	void resetFlags() {
		// Clearing both flags hands chooseColor back to the highlight and layer colours.
		loadingFlag.setValueNotify(Boolean.valueOf(false));
		errorFlag.setValueNotify(Boolean.valueOf(false));
	}

	public Color chooseColor(final BaseViewerModel boundsViewModel) {
		// The order of the checks sets the priority. loadingFlag gives ERROR_COLOR (red) ahead of
		// errorFlag's WARNING_COLOR (orange), so a model that is both loading and in error shows
		// red. Next comes the highlight's cyan, and otherwise the layer colour.
		if (((Boolean) loadingFlag.getValue()).booleanValue())
			return ERROR_COLOR;
		if (((Boolean) errorFlag.getValue()).booleanValue())
			return WARNING_COLOR;
		if (((Boolean) boundsViewModel.highlightFlag.getValue()).booleanValue())
			return ACTIVE_COLOR;
		return boundsViewModel.getLayers().getColor();
	}

	/** chooseColor, as the marker labels name it. */
	public Color colorFor(final BaseViewerModel model) {
		return chooseColor(model);
	}

	private static Color ERROR_COLOR 	  = Color.RED;
	private static Color WARNING_COLOR = Color.ORANGE;
	private static Color ACTIVE_COLOR 	= Color.CYAN;
	public final ValueWrapper visibleSource;
	/** The marker's position in the view's vertical unit (visibleSource) and its name (volumeState), as its label names them. */
	public final ValueWrapper bounds;
	public final ObservableValue tag;
	public final ObservableValue volumeState;
	public final ObservableValue volumeView;
	/**
	 * Both flags start FALSE. chooseColor unboxes them, so they must never be set to null.
	 */
	public final ObservableValue loadingFlag = new ObservableValue(null, Boolean.FALSE);
	public final ObservableValue errorFlag = new ObservableValue(null, Boolean.FALSE);
	public final ValueWrapper fillSource;
	public final ValueWrapper strokeSource;
	private final Marker dataHolder;
}
