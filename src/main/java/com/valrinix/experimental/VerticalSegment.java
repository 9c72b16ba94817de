/*
 * Describes a vertical segment at a fixed x from yMin to yMax in a GeoReference, built on
 * TransformBase with the owner's Y and X axes swapped. It supplies the sample series along y, a
 * scale from the Y scale and the segment length, and the two end points. Its view and inverse
 * mappings are built from the owner's codomain and domain. getTransform and getForwardTransform
 * compose those with the owner's projection and inverse projection. mapToView keeps x fixed and
 * passes y through.
 */
package com.valrinix.experimental;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Series;

public class VerticalSegment extends TransformBase {
	private final float xPosition;
	private final float yMin;
	private final float yMax;

	public VerticalSegment(GeoReference owner, float xPosition, float yMin, float yMax) {
		super(owner, new ConvertedPair(owner.getYAxis(), owner.getXAxis()));
		this.xPosition=xPosition;
		this.yMin=yMin;
		this.yMax=yMax;
	}

	public float getXPosition() {
		return xPosition;
	}

	@Override
	public Series getDataSample() {
		// Step sign follows direction: yMin 5 and yMax 2 give step -1, so the series runs
		// downward.
		return Axis2.ofStep(getOwner().yAxis, yMin, yMax, 
				yMin<=yMax ? 1 : -1);
	}

	@Override
	public double getScale() {
		// Signed length: Y scale 2, yMin 10 and yMax 4 give -12.
		return getOwner().getYScale()*(yMax-yMin);
	}

	@Override
	public List getPoints() {
		final List ret=new ArrayList(2);
		// Start point first, then end point, in the order given at construction.
		ret.add(new Point2D.Double(xPosition, yMin));
		ret.add(new Point2D.Double(xPosition, yMax));
		return ret;
	}

	@Override
	public Mapping getViewTransform() {
		final RangeProvider owner = getOwner();
		final ConvertedPair aspect = new ConvertedPair(owner.getCodomain(), owner.getDomain());
		return new OffsetTransform(this, owner, aspect);
	}
	
	@Override
	public Mapping getInverseTransform() {
		final RangeProvider owner = getOwner();
		final ConvertedPair aspect = new ConvertedPair(owner.getCodomain(), owner.getDomain());
		return new ShiftedTransformSpace(this, aspect, owner);
	}

	@Override
	public Mapping getTransform() {
		return getInverseTransform().compose(getOwner().getProjection());
	}

	@Override
	public Mapping getForwardTransform() {
		return getOwner().getInverseProjection().compose(getViewTransform());
	}

	@Override
	public Point2D.Double mapToView(double y) {
		return new Point2D.Double(xPosition, y);
	}
	
	@Override
	public Point2D.Float mapFloatToView(float y) {
		return new Point2D.Float(xPosition, y);
	}

	static float getX(VerticalSegment currentItem) {
		return currentItem.xPosition;
	}
}
