/*
 * Drag handle for a horizontal line marking a slice layer's position on the secondary axis. The
 * line follows the layer until it is selected and then follows the drag anchor. applyDrag writes
 * the anchor back as a new layer position.
 */
package com.valrinix.experimental.viewer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.geom.Line2D;

import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

public class HorizontalLineDragger extends AbstractDragHandle
{
	public static OverlayRenderer2 create(final ViewModelBase viewModelBase, final ValueWrapper valueWrapper) {
		return new HorizontalLineDragger(viewModelBase, valueWrapper);
	}
	
	public HorizontalLineDragger(final ViewModelBase viewModelBase, final ValueWrapper valueWrapper) {
		this(viewModelBase, viewModelBase.getSliceSettings(), valueWrapper);
	}
	
	public HorizontalLineDragger(final ViewModelBase viewModelBase, final SliceSettings sliceSettings, final ValueWrapper valueWrapper) {
		super(viewModelBase, sliceSettings, valueWrapper, new ConstantProperty(true), new ConstantProperty(true));
	}
	
	@Override
	protected Line2D getLine() {
		// The line spans the primary axis from 1 to length − 1 at the current y.
		return new Line2D.Double(1.0, this.getLineY(), this.viewModel.primaryAxis().getLength() - 1, this.getLineY());
	}
	
	private int getLineY() {
		// While selected, the drag anchor gives y. Otherwise the layer position, mapped through
		// secondaryToScaled, gives y.
		return this.selected ? this.anchor.y : ((int)this.viewModel.secondaryToScaled(this.layer.getPosition()));
	}
	
	@Override
	protected boolean hitTest(final Point point) {
		// A hit needs a distance strictly under 5: with the line at y 100, a point at 104.9 hits
		// and one at 105 does not.
		return Math.abs(point.getY() - this.getLineY()) < 5.0;
	}
	
	@Override
	protected void applyDrag() {
		// The anchor y is converted back to an axis value, and layer.getValueAt turns that into
		// the position that is stored.
		final double value = this.viewModel.secondaryFromScaled(this.anchor.y);
		this.layer.setPosition(this.layer.getValueAt(value));
	}
	
	@Override
	protected Cursor getCursor() {
		return Cursor.getPredefinedCursor(8);
	}
}
