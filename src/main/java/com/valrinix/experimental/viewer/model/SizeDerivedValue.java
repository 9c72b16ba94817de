/*
 * A Thunk whose value is a Point giving the owner's grid size, measured in items along the primary
 * and secondary axes.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.awt.Point;
import java.awt.Rectangle;

class SizeDerivedValue extends Thunk {

	final ViewModelBase owner;

	SizeDerivedValue(ViewModelBase model, ChangeSource[] released) {
		super(released);
		this.owner = model;
	}

	protected Point computeSize() {
		// A missing axis counts as length 0.
		int primaryCount = owner.primaryAxis() == null ? 0 : owner.primaryAxis().getLength();
		int secondaryCount = owner.secondaryAxis() == null ? 0 : owner.secondaryAxis().getLength();
		Rectangle rect = (Rectangle) owner.primaryAxisRange.getValue();
		// When a rectangle is set, each count is raised to at least its width or height. For
		// example, axis lengths 100 and 50 with a 120 by 40 rectangle give Point(120, 50).
		if (rect != null) {
			primaryCount = Math.max(primaryCount, rect.width);
			secondaryCount = Math.max(secondaryCount, rect.height);
		}
		return new Point(primaryCount, secondaryCount);
	}

	@Override
	protected Object compute() {
		return computeSize();
	}
}
