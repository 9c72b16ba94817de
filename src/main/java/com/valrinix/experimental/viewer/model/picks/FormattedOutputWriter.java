package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;

import java.util.Formatter;

/**
 * Writes one report row per pick of a line (key): the line, the pick's position, the horizon there,
 * the angle at the pick, and the curve's first and last values (as RowWriter does).
 */
class FormattedOutputWriter implements ObjectConsumer2d {
	final AbstractProductModel owner;
	final ProductSample context;
	final Formatter formatter;
	final String key;

	FormattedOutputWriter(AbstractProductModel owner, ProductSample context, Formatter formatter, String key) {
		this.owner = owner;
		this.context = context;
		this.formatter = formatter;
		this.key = key;
	}

	@Override
	public void accept(double x, double y, Object value) {
		ParabolicCurve curve = (ParabolicCurve) value;
		// Nine fields in order: line, top, bottom, horizon value, angle at y, minimum and its
		// scaled value, maximum and its scaled value.
		formatter.format("%s %.2f %.2f %.4f %.4f %.4f %.4f %.4f %.4f%n", key, curve.getTop(), curve.getBottom(),
				context.valueAt(curve.getTop(), curve.getBottom()), owner.computeValue(key, (float) y),
				curve.getMinimum(), curve.scaleBy(curve.getMinimum()), curve.getMaximum(), curve.scaleBy(curve.getMaximum()));
	}
}
