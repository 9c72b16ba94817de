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
		return (int) Math.round(computeBounds2().getMinX());
	}

	@Override
	void setLeft(int value) {
		if (!positionModel.isInteractive()) {
			setRowClamped(value);
		}
	}

	@Override
	int getRight() {
		return (int) Math.round(computeBounds2().getMaxX());
	}

	@Override
	void setRight(int value) {
		if (!positionModel.isInteractive()) {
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
		if (!positionModel.isInteractive()) {
			setSlice(((LocationBox) positionModel.locationProperty.getValue()).getSliceIndex(), x, y);
		}
	}

	@Override
	boolean isFocused() {
		float cv = ((TraceSeries) ((LogTrackModel) track).getSeries()).getSourceModel().getCurrentValue();
		if (!positionModel.isInteractive()) {
			return positionModel.getStart() <= cv && cv <= positionModel.getEnd();
		} else {
			Rectangle2D bounds;
			return (bounds = computeBounds()).getMinX() <= cv && cv <= bounds.getMaxX();
		}
	}

	private Rectangle2D computeBounds2() {
		Rectangle2D rect = new Rectangle2D.Float(positionModel.getXStart(), positionModel.getYStart(),
				positionModel.getXEnd() - positionModel.getXStart(),
				positionModel.getYEnd() - positionModel.getYStart()
		);
		if (positionModel.isInteractive()) {
			Rectangle2D abs2 = computeBounds();
			rect = new Rectangle2D.Double(abs2.getMinY(), getTop(), abs2.getHeight(), getBottom() - getTop());
		}
		return rect;
	}

}
