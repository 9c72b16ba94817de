package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

import fj.F;

public abstract class AbstractNumericFunction extends AbstractCurve implements
		NullableRealFunction {

	public AbstractNumericFunction(CurveProvider target) {
		super(target);
	}

	// The value at x, under the two names the functions give it by: each hands on to the other (evaluate
	// through NullableRealFunction), and a subclass gives one of them.

	public Object value(float x) {
		return evaluate(x);
	}

	public Object value(double x) {
		return evaluate(x);
	}

	public boolean hasValue(float x) {
		return value(x) != null;
	}

	public boolean hasValue(double x) {
		return value(x) != null;
	}

	@Override
	public NullableRealFunction mapWith(F mapper) {
		return new MappedFunction(this, this.domainSpace, mapper);
	}

	@Override
	public SampleView sampleWith(SampledAxis axis) {
		return new IndexedView(this, axis);
	}

}
