/*
 * Gives each lithofluid a fixed weight looked up by name, whatever the coordinate. Weights come
 * from StyledItems whose setting is Boolean true, and a sum not close to 1 only logs a warning.
 * evaluate throws for names without a weight, so isApplicable is the check to call first.
 * Equality, hashing and text output all depend on the weight map alone.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.StyledItem;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class LithofluidConstantPriorStrategy implements LithofluidEvaluator, MementoProvider {
	/**
	 * Maps lithofluid name to a Double weight; later entries with the same name overwrite earlier
	 * ones.
	 */
	private final Map/* <String, Double> */weights;

	private static final Logger logger = Logger.getLogger(LithofluidConstantPriorStrategy.class
			.getName());

	/**
	 * Items whose setting is not a Boolean throw ClassCastException; unchecked items are left out
	 * entirely.
	 */
	public LithofluidConstantPriorStrategy(StyledItem[] arguments) {
		weights = new HashMap();
		weights.clear();

		for (StyledItem prop : arguments)
			if (((Boolean) prop.getSetting().getValue()).booleanValue())
				weights.put(prop.getName(), prop.getValue());

		// Each stored value must be a Double, or the sum check fails with ClassCastException.
		checkWeightsSum();
	}

	/**
	 * A null list is treated as empty, which gives a sum of 0 and so a warning.
	 */
	public LithofluidConstantPriorStrategy(List arguments) {
		this(arguments == null ? new StyledItem[0] : (StyledItem[]) arguments
				.toArray(new StyledItem[0]));
	}

	private void checkWeightsSum() {
		double sum = 0.;
		for (Iterator itor = weights.values().iterator(); itor.hasNext();) {
			double element = ((Double) itor.next()).doubleValue();

			sum += element;
		}

		// With a tolerance of 0.01, weights 0.5 and 0.3 (sum 0.8) log a warning while a sum of
		// 0.995 does not; construction goes on either way.
		if (!MathUtil.nearlyEquals(1., sum, 0.01))
			logger.warning(String.format(strings[5], sum));
	}

	@Override
	public double evaluate(LithoFluid lithofluid, Coordinate coord) {
		// The coordinate is ignored, so a fluid's weight is the same everywhere.
		return getWeight(lithofluid.getName());
	}

	double getWeight(String name) {
		Double result = (Double) weights.get(name);
		// A name with no weight is an error rather than zero; isApplicable tests the same lookup
		// without throwing.
		if (result == null)
			throw new ValidationException(strings[0] + name);
		return result.doubleValue();
	}

	@Override
	public boolean isApplicable(LithoFluid lithofluid) {
		return weights.get(lithofluid.getName()) != null;
	}

	public LithofluidConstantPriorStrategy$LithofluidConstantPriorMemento createMemento() throws SerialisationException {
		return (LithofluidConstantPriorStrategy$LithofluidConstantPriorMemento) Memento.getForInstance(this,
				LithofluidConstantPriorStrategy$LithofluidConstantPriorMemento.class);
	}

	public void setWeight(LithoFluid component, double weight) {
		putWeight(component.getName(), weight);
	}

	/**
	 * Adds or replaces one weight without re-checking the sum.
	 */
	void putWeight(String name, double weight) {
		weights.put(name, Double.valueOf(weight));
	}

	@Override
	public Message createDisplay(Coordinate coordinate) {
		// Gives no display message; callers receive null.
		return null;
	}

	@Override
	public String toString() {
		Formatter buffer = new Formatter();
		buffer.format(strings[3]);

		List sorted = new ArrayList(weights.keySet());
		// Names are sorted so the text does not depend on HashMap iteration order.
		Collections.sort(sorted);

		for (int i = 0; i < sorted.size(); i++) {
			String key = (String) sorted.get(i);
			Double weight = (Double) weights.get(key);

			buffer.format(strings[4], weight, key);
		}

		return buffer.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the weight map alone, matching equals.
		result = prime * result + (weights == null ? 0 : weights.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LithofluidConstantPriorStrategy other = (LithofluidConstantPriorStrategy) obj;
		if (weights == null) {
			if (other.weights != null)
				return false;
		} else if (!weights.equals(other.weights))
			return false;
		return true;
	}

	public static ReportingSerializer createXStreamConfig() {
		ReportingSerializer s = new ReportingSerializer();

		XStream x = s.getXStream();
		// Registers XStream aliases for this strategy's memento and for the prior-entry memento,
		// so serialised output uses the short names.
		x.alias(strings[2], LithofluidConstantPriorStrategy$LithofluidConstantPriorMemento.class);
		x.alias(strings[1], LithofluidPriorEntry$LithofluidPriorEntryMemento.class);

		return s;
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	}

	static Map/* <String, Double> */getWeightsOf(LithofluidConstantPriorStrategy instance) {
		// Returns the live map; changes through it skip the sum check.
		return instance.weights;
	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x45;
		}

		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			int key = 0;
			switch (i % 5) {
			case 0:
				key ^= 0x5C;
				break;
			case 1:
				key ^= 0x1;
				break;
			case 2:
				key ^= 0x54;
				break;
			case 3:
				key ^= 0x50;
				break;
			case 4:
			default:
				key ^= 0x45;
				break;
			}

			chars[i] ^= key;
		}

		return new String(chars).intern();
	}

	//@formatter:off
	static private String strings[] = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))

	};
	//@formatter:on

	static Map weightsOf(LithofluidConstantPriorStrategy strategy) {
		// Same live map as getWeightsOf.
		return strategy.weights;
	}
}
