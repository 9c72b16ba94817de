/*
 * Holds a fixed set of coefficients and a scale, and turns them into quantity values through a
 * basis evaluator after first passing the scale through a second evaluator. The short constructor
 * and create build that second evaluator from a constant function that shares the basis units, so
 * callers need no extra setup for the scale path. Equality and hashing cover the coefficients, the
 * scale and both evaluators. The package accessors expose the same fields without the public
 * getters.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.math.Distribution;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Arrays;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;

/** represents a function given by a basis evaluator, its coefficients
 *  and a scale parameter evaluated by a second evaluator
 */
public class TemplateFunction implements QuantityFunction2, MementoProvider {
	
	/** coefficients of this function */
	private final double[] coefficients;
	private final FunctionEvaluator basis;
	private final FunctionEvaluator scaleBasis;
	private final double scale;
	
	/**
	 * Zero means not yet computed, so an object whose real hash is zero simply recomputes it on
	 * each call.
	 */
	private transient int cachedHash;
	
	public TemplateFunction(FunctionEvaluator eval, double sScale, double[] parameters) {
		this(eval, 
				new FunctionEvaluator(new ConstantFunction(), 
						eval.getOutputUnit(), 
						eval.getInputUnits()), 
						sScale, parameters);
	}
	
	public TemplateFunction(FunctionEvaluator eval, FunctionEvaluator scaleEval, double sScale, double[] parameters) {
		super();
		this.basis = eval;
		this.scale = sScale;
		// The coefficient array is stored as given and getCoefficients returns that same array, so
		// writing into it after hashCode has run leaves cachedHash out of step with equals.
		this.coefficients = parameters;
		this.scaleBasis = scaleEval;
	}
	
	public static TemplateFunction create(FunctionEvaluator eval, double sScale, double[] parameters) {
		return new TemplateFunction(eval, sScale, parameters);
	}
	
	public double getScale() {
		return scale;
	}
	public double[] getCoefficients() {
		return coefficients;
	}
	
	public int getCoefficientCount() {
		return coefficients.length;
	}
	
	@Override
	public Quantity evaluate(Quantity[] x) {
		// The scale evaluator runs at x with the scale as its only parameter and 0.0 as its own
		// scale, and the amount of that result becomes the scale argument of the basis evaluation.
		return basis.evaluate(x, scaleBasis.evaluate(x, 0.0, new double[] {scale}).getAmount(),coefficients);
	}
	@Override
	public Quantity evaluateUnscaled(Quantity[] x) {
		// This is the same basis call with the scale argument fixed at 0.0.
		return basis.evaluate(x, 0.0,coefficients);
	}
	@Override
	public String toString() {
		return String.format(format, basis, 
				Arrays.toString(coefficients), 
								scale);
	}
	
	public TemplateFunction$TemplateFunctionMemento createMemento() throws SerialisationException {
		return (TemplateFunction$TemplateFunctionMemento) Memento.getForInstance(this, TemplateFunction$TemplateFunctionMemento.class);
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof TemplateFunction )) {
			return false;
		}
		final TemplateFunction other = (TemplateFunction)o;
		// EqualsBuilder compares the double arrays element by element, so two instances with equal
		// contents held in separate arrays are equal.
		return new EqualsBuilder()
				.append(coefficients, other.coefficients)
				.append(scale, other.scale)
				.append(basis, other.basis)
				.append(scaleBasis, other.scaleBasis)
				.isEquals();
	}

	@Override
	public int hashCode() {
		if(cachedHash == 0) {
			cachedHash = new HashCodeBuilder()
					.append(coefficients)
					.append(scale)
					.append(basis)
					.append(scaleBasis)
					.toHashCode();
		}
		return cachedHash;
	}

	/** 
	 * @return the equation used to calculate the function value.
	 */
	public ParametricFunction getBasisFunction() {
		return basis.getFunction();
	}

	/** 
	 * @return the evaluator used to calculate the function value.
	 */
	public FunctionEvaluator getBasis() {
		return basis;
	}

	public double getMinimum() {
		// Minimum and lower bound read index 0, and maximum and upper bound read index 1, so these
		// four need at least two coefficients; with fewer they throw
		// ArrayIndexOutOfBoundsException.
		return getCoefficients()[0];
	}

	public double getMaximum() {
		return getCoefficients()[1];
	}

	public double getUpperBound() {
		return getCoefficients()[1];
	}

	public double getLowerBound() {
		return getCoefficients()[0];
	}

	public Distribution evaluateNamed(String variable, String varUnit) {
		// The raw scale is passed on here, not the value the scale evaluator would produce from
		// it.
		return basis.toTerm(variable, varUnit, coefficients, scale);
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Package-level accessors

	static double[] coefficientsOf(TemplateFunction tf) {
		return tf.coefficients;
	}

	static double scaleOf(TemplateFunction tf) {
		return tf.scale;
	}
	
	static FunctionEvaluator basisOf(TemplateFunction tf) {
		return tf.basis;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Obfuscation code----
	private static String format = decodeString(decodeChars(""));
	static private char[] decodeChars(String content) {
		char[] cs = content.toCharArray();
		if (cs.length == 1) { // if there's no string, it's gonna crash
			cs[0] ^= 2 ^ 30;
		}
		return cs;
	}
						

	static private String decodeString(char[] cs) {
		for (int i = 0, l = cs.length; i < l; i++) {
			cs[i] ^= (i % 5) == 0 ? 123 : (i % 5) == 1 ? 37 : (i % 5) == 2 ? 90
					: (i % 5) == 3 ? 48 : 2 ^ 30;
		}
		return new String(cs).intern();
	}
}
