/*
 * Evaluates a ParametricFunction on quantities and returns a Quantity in the output unit. evaluate
 * converts each input to its declared input unit, checks noise and array lengths, runs the
 * function, and may add sampled noise. The units and function are fixed at construction and drive
 * evaluate, equals and hashCode alike. Message texts are built once when the class loads and are
 * read by checkArguments and toString.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.math.Distribution;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * The <code>FunctionEvaluator</code> class evaluates a
 * <code>ParametricFunction</code> on quantities converted to the declared
 * input units, optionally adds a sampled noise term, and returns the result
 * as a quantity in the declared output unit.
 */
public class FunctionEvaluator implements MementoProvider {

	/**
	 * Default instance to sample the error term.
	 */
	private static final ParametricFunction defaultFunction =
			new GaussianNoiseFunction();

	/**
	 * Function to be computed.
	 */
	private final ParametricFunction function;

	/**
	 * Unit of the returned Quantity; the function's raw double result is wrapped in it as is, with
	 * no conversion.
	 */
	private final Unit outputUnit;

	/**
	 * Units by position: input i is converted to inputUnits[i] before evaluation, so this array
	 * also caps how many inputs are used.
	 */
	private final Unit[] inputUnits;

	/**
	 * Lazily computed hash; 0 means not yet computed, so a hash that really is 0 is recomputed on
	 * every call.
	 */
	private transient int cachedHash;

	/**
	 * Indices 0 to 2 are the errors raised by checkArguments and index 3 is the format used by
	 * toString.
	 */
	private static String[] messages = {
			decode(decode("")),
			decode(decode("")),
			decode(decode("")),
			decode(decode(""))
	};

	/**
	 * Returns the string's chars; only a one-char string has that char masked here, and the rest
	 * is left to the other decode overload.
	 */
	private static char[] decode(String string) {

		char[] chars= string.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x18;
		}

		return chars;
	}

	/**
	 * XORs each char with a key chosen by its index modulo 5 and interns the result, so equal
	 * decoded texts share one String instance.
	 */
	private static String decode(char[] chars) {

		int length= chars.length;

		for (int i= 0; i < length; i++) {

			int j= chars[i];

			switch (i % 5) {

				case 0: j ^= 0x70; break;
				case 1: j ^= 0x09; break;
				case 2: j ^= 0x5f; break;
				case 3: j ^= 0x0a; break;
				default: j ^= 0x18;
			}

			chars[i]= (char) j;
		}

		return new String(chars).intern();
	}
	
	
	/**
	 * Creates a function, formed by a ParametricFunction, an output Unit and
	 * an input Unit array.
	 *
	 * @param function  instance implementing the evaluation strategy
	 * @param outputUnit  unit of measure for the output
	 * @param inputUnits  units of measure for the inputs
	 */
	public FunctionEvaluator(ParametricFunction function, Unit outputUnit,
			Unit[] inputUnits) {

		this.inputUnits = inputUnits;
		this.outputUnit = outputUnit;
		this.function = function;
	}

	/**
	 * Builds an evaluator from the ParametricFunction returned by strategy.getStrategy().
	 */
	public static FunctionEvaluator fromStrategy(EvaluatorStrategy strategy,
			Unit outputUnit, Unit[] inputUnit) {

		return new FunctionEvaluator(strategy.getStrategy(), outputUnit,
				inputUnit);
	}

	/**
	 * Noise must be zero or positive; parameter must hold at least getParameterCount() values.
	 */
	public Quantity evaluate(Quantity[] input, double noise, double[]
			parameter) {

		// Extra inputs beyond the declared units are ignored. For example, 3 inputs with 2 units
		// give 2 variables, and if the function needs 3, checkArguments rejects the call.
		final int variableCount = Math.min(input.length,
				getInputUnits().length);

		final double variable[] = new double[variableCount];

		for (int i = 0; i < variableCount; i++) {

			// Conversion happens before checkArguments runs, so a unit mismatch fails here first.
			variable[i] = input[i].to(getInputUnits()[i]).getAmount();
		}

		// Checks run in a fixed order: negative noise, then too few parameters, then too few
		// variables, so only the first failure is reported.
		checkArguments(noise, variable, parameter);

		double result = getFunction().evaluate(variable, parameter);

		// A noise of exactly 0 skips sampling and returns the deterministic result.
		if (noise > 0.0) {

			result = addNoise(noise, result);
		}

		return Quantity.valueOf(result, getOutputUnit());
	}

	/**
	 * Adds one sample from sampleNoise to the result; subclasses can override either method to
	 * change how noise is combined or drawn.
	 */
	protected double addNoise(double noise, double output) {

		return output + sampleNoise(noise);
	}

	public void checkArguments(double noise, double[] variable, double[]
			parameter) {

		if (noise < 0.0) {
			throw new IllegalArgumentException(messages[2]);
		}

		if (parameter.length < getFunction().getParameterCount()) {
			throw new FunctionException(messages[1]);
		}

		if (variable.length < getFunction().getVariableCount()) {
			throw new FunctionException(messages[0]);
		}
	}

	/**
	 * Passes noise as the only variable, with no parameters, to the shared GaussianNoiseFunction
	 * and returns its value.
	 */
	protected double sampleNoise(double noise) {

		return defaultFunction.evaluate(new double[]{noise}, new double[0]);
	}

	public String toString() {

		return String.format(messages[3], getFunction(), getOutputUnit()
				.toString());
	}

	/**
	 * Delegates to Memento.getForInstance with the memento class and casts the result back to that
	 * type.
	 */
	public FunctionEvaluator$FunctionEvaluatorMemento createMemento()
			throws SerialisationException {

		return (FunctionEvaluator$FunctionEvaluatorMemento) Memento.getForInstance(this,
				FunctionEvaluator$FunctionEvaluatorMemento.class);
	}

	/**
	 * A null argument or any other type gives false. The instanceof test lets subclass instances
	 * compare equal on the same three properties, and EqualsBuilder compares the unit arrays
	 * element by element.
	 */
	public boolean equals(Object that) {
		if (!(that instanceof FunctionEvaluator)) {
			return false;
		} else {
			FunctionEvaluator thatInstance = (FunctionEvaluator) that;

			return new EqualsBuilder()
					.append(getOutputUnit(), thatInstance.getOutputUnit())
					.append(getInputUnits(), thatInstance.getInputUnits())
					.append(getFunction(), thatInstance.getFunction())
					.isEquals();
		}
	}

	public int hashCode() {
		// Uses the same three properties as equals so that equal evaluators hash alike;
		// HashCodeBuilder hashes the array's elements rather than its identity.
		if (cachedHash == 0) {
			cachedHash = new HashCodeBuilder()
					.append(getOutputUnit())
					.append(getInputUnits())
					.append(getFunction())
					.toHashCode();
		}

		return cachedHash;
	}

	public ParametricFunction getFunction() {
		return function;
	}

	public Unit getOutputUnit() {
		return outputUnit;
	}

	public Unit[] getInputUnits() {
		return inputUnits;
	}

	/**
	 * Delegates directly to the wrapped function; the evaluator's units play no part here.
	 */
	public Distribution toTerm(String label, String termUnit, double[] parameter,
			double timeResolution) {

		return function.toTerm(label, termUnit, parameter, timeResolution);
	}

	/**
	 * Serialisation entry point; returns the same memento as createMemento.
	 */
	@Override
	public Memento getMemento()
			throws com.valrinix.util.serialisation.SerialisationException {
		return createMemento();
	}
}
