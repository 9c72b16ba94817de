/*
 * Serves a fitted ScalarFunction as a property source and measures how far it strays from a
 * depth/value curve as a root-mean-square misfit. The constructor computes the misfit once. After
 * that, getScalar returns it and formatLabel prints it, while evaluate wraps the model for a given
 * depth.
 */
package com.valrinix.proto;

import com.valrinix.util.NumberFormatter2;

public abstract class AbstractRmsValueSource implements PropertySource
{
	/**
	 * Set by computeRms; NaN when the curve was too short or NamedCurve.mode was non-zero.
	 */
	protected double rms;
	private final String[] labels;
	private final ScalarFunction model;

	public AbstractRmsValueSource(String[] labels, ScalarFunction model, double[][] curve)
	{
		this.labels = labels;
		this.model = model;
		computeRms(curve);
	}

	protected void computeRms(double[][] curve)
	{
		// The mode is read once, so every point in this pass uses the same setting.
		int mode = NamedCurve.mode;
		double sumDiffSq = 0.0;
		int count = 0;
		// Four or fewer points leave rms as NaN. Example with mode 0: five points whose errors are
		// 1, 1, 1, 1 and 2 give sqrt(8 / 5), about 1.265.
		boolean hasData = curve.length > 4;
		if (hasData) {
			for (double[] pt : curve)
			{
				double md = pt[0];
				double actual = pt[1];
				double predict = model.evaluate(md);
				// The sign of the error is lost once it is squared, so over- and under-prediction
				// count alike.
				double diff = predict - actual;
				sumDiffSq += diff * diff;
				count++;
				if (mode != 0) {
					break;
				}
			}
			rms = Math.sqrt(sumDiffSq / count);
			if (mode == 0) {
				return;
			}
		}
		rms = Double.NaN;
	}

	@Override
	public ScalarFunction getFunction()
	{
		return model;
	}

	protected String formatLabel(String propertyName, String modelName)
	{
		// Two separators set in the static block join the property name and the model name, and
		// the misfit follows in auto-chosen number format.
		return propertyName + strings[0] + modelName + strings[1] + NumberFormatter2.formatValueAuto(rms);
	}

	@Override
	public String getLabel()
	{
		return format(labels[0], labels[1]);
	}

	@Override
	public ScalarFunction evaluate(double depth)
	{
		// With no model there is nothing to wrap, so callers get null rather than a function.
		return model == null ? null : new ScaledOffsetFunction(this, depth);
	}

	@Override
	public double getScalar()
	{
		return rms;
	}

	protected String formatValue(double v)
	{
		return NumberFormatter2.formatValueAuto(v);
	}

	/**
	 * Lets code in the same package read the private model of any instance.
	 */
	static ScalarFunction modelOf(AbstractRmsValueSource t)
	{
		return t.model;
	}

		private static String[] strings;

		private static char[] toScrambled(String v)
	{
		char buf[] = v.toCharArray();
		if (buf.length == 1) buf[0] ^= 0x44;
		return buf;
	}

	private static String fromScrambled(char[] v)
	{
		for (int i = 0, c = v.length; i < c; i++)
			v[i] ^= "lrh{D".charAt(i % 5);
		return new String(v).intern().intern();
	}

	static
	{
		strings = new String[]
		{
			fromScrambled(toScrambled("")), fromScrambled(toScrambled(""))
		};
	}
}
