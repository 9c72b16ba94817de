/*
 * Interactive layer on a log track whose four edges and origin map onto model13. The constructor
 * subscribes the base class's changeListener, first in order, to the track series' source-model
 * range changes. Left, right and origin can only be set while model13 is not interactive; top and
 * bottom can always be set. isFocused checks whether the source model's current value falls within
 * the layer's range.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.viewer.model.LogTrackModel;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.TraceSeries;

import java.awt.geom.Rectangle2D;

public class ViewRangeSlider extends AbstractInteractiveLayer {

	public ViewRangeSlider(LogTrackModel track, SeismicPositionModel positionModel) {
		super(track, positionModel);
		((TraceSeries) track.getSeries()).getSourceModel().rangeChangeSource.addChangeListenerFirst(changeListener);
	}

	@Override
	int getLeft() {
		// Edges are rounded with Math.round, so a min X of 12.5 gives 13.
		return (int) Math.round(computeBounds2().getMinX());
	}

	@Override
	void setLeft(int value) {
		// While model13 is interactive, horizontal edits are ignored.
		if (!model13.isInteractive()) {
			setRowClamped(value);
		}
	}

	@Override
	int getRight() {
		return (int) Math.round(computeBounds2().getMaxX());
	}

	@Override
	void setRight(int value) {
		if (!model13.isInteractive()) {
			setColumnClamped(value);
		}
	}

	@Override
	int getTop() {
		return getCenterY();
	}

	@Override
	void setTop(int value) {
		setDepthClamped(value);
	}

	@Override
	int getBottom() {
		return getLowerBound();
	}

	@Override
	void setBottom(int value) {
		setMinBoundZ(value);
	}

	@Override
	void setOrigin(int x, int y) {
		if (!model13.isInteractive()) {
			// The slice index comes from the current LocationBox, so only x and y move.
			setSlice(((LocationBox) model13.locationProperty.getValue()).getSliceIndex(), x, y);
		}
	}

	@Override
	boolean isFocused() {
		float cv = ((TraceSeries) ((LogTrackModel) model).getSeries()).getSourceModel().getCurrentValue();
		// Non-interactive mode tests the value against model13 start and end, both inclusive.
		// Interactive mode tests it against the X range of computeBounds: with min X 2 and max X
		// 8, a value of 8 is focused and 8.5 is not.
		if (!model13.isInteractive()) {
			return model13.getStart() <= cv && cv <= model13.getEnd();
		} else {
			Rectangle2D bounds;
			return (bounds = computeBounds()).getMinX() <= cv && cv <= bounds.getMaxX();
		}
	}

	private Rectangle2D computeBounds2() {
		// By default the rectangle spans model13's X and Y start and end, so the width is xEnd
		// minus xStart.
		Rectangle2D rect = new Rectangle2D.Float(model13.getXStart(), model13.getYStart(),
				model13.getXEnd() - model13.getXStart(),
				model13.getYEnd() - model13.getYStart()
		);
		if (model13.isInteractive()) {
			Rectangle2D abs2 = computeBounds();
			// In interactive mode, X and width come from computeBounds' min Y and height, and Y
			// and height from getTop and getBottom. For example, min Y 10, height 40, top 5 and
			// bottom 25 give x 10, width 40, y 5 and height 20, so getLeft is 10 and getRight is
			// 50.
			rect = new Rectangle2D.Double(abs2.getMinY(), getTop(), abs2.getHeight(), getBottom() - getTop());
		}
		return rect;
	}

}
