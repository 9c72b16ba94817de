/*
 * Supplies a Shape through Thunk's compute hook: buildShape turns the selection model's current
 * point list into a polygon with ShapeUtils.toPolygon, and the given change sources go to Thunk's
 * constructor.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.geometry.ShapeUtils;

import java.awt.Shape;
import java.util.List;

class ShapeSource extends Thunk {
	final SeismicSelectionModel source;
ShapeSource(SeismicSelectionModel source, ChangeSource[] sources) {
		super(sources);
		this.source=source;
	}
protected Shape buildShape(){
		return ShapeUtils.toPolygon((List)source.points.getValue());
	}
@Override
protected Object compute(){
		return buildShape();
	}
}
