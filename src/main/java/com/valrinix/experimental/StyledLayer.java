/*
 * Passes every constructor argument unchanged to AbstractSectionModel and overrides its hooks.
 * createSection builds each section as a ParabolicCurve through newPointLabel, which a subclass
 * can override to change the label type. matches hands the decision to the HorizonTracker stored
 * in entries under the given type.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.util.ObservableValue;

import java.awt.geom.Area;
import java.util.List;
import java.util.Map;

/**
 * A section model whose sections are {@link ParabolicCurve} labels.
 */
public class StyledLayer extends AbstractSectionModel {
public StyledLayer(final Series series, final Map entries,
			final Map items, final int firstIndex,
			final int secondIndex, final int thirdIndex,
			final int fourthIndex, final Map labels,
			final BinaryRealFunction function, final Surface surface,
			final Surface secondSurface, final List list,
			final ExtremumType extremumType, final Float minValue,
			final Float maxValue, final Area clipArea, final int pageSize,
			final float scale, final Map attributes,
			final ObservableValue firstValue,
			final ObservableValue secondValue) {
		super(series,entries,items,firstIndex,secondIndex,thirdIndex,fourthIndex,
				labels,function,surface,secondSurface,list,extremumType,minValue,maxValue,
				clipArea,pageSize,scale,attributes,firstValue,secondValue);
	}

@Override
	protected AbstractRecord createSection(final java.awt.geom.Point2D.Double start, final String label, final int fontSize,
			final int fontStyle, final float angle, final float length, final float scale, final float offset) {
		// Returning ParabolicCurve where AbstractRecord is declared compiles only because
		// ParabolicCurve is a subtype of it.
		return newPointLabel(start, label, fontSize, fontStyle, angle, length, scale, offset);
	}

	protected ParabolicCurve newPointLabel(final java.awt.geom.Point2D.Double start, final String label, final int fontSize,
			final int fontStyle, final float angle, final float length, final float scale, final float offset) {
		// The argument order differs from this method's own: offset goes before length and scale,
		// and the start point is split into its x and y.
		return new ParabolicCurve(start.x, start.y, label, fontSize, fontStyle, angle, offset, length, scale);
	}

    @Override
    protected boolean matches(String type, int lastSelectionRow, int row) {
		// entries must map the type to a HorizonTracker; a missing key gives null from Map.get and
		// so a NullPointerException.
		return ((HorizonTracker)entries.get(type)).computeHorizonAt(lastSelectionRow,row);
	}

}
