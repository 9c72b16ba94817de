/*
 * Template for filling a table of horizon attributes: registerAttributes calls registerFunction
 * for each single-window attribute, then registerCombination for three derived kinds that each
 * pair two earlier entries. Subclasses decide what a registration stores, so registerAttributes
 * must only be called once the subclass has set up whatever its register methods read.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.util.serialisation.Memento;

public abstract class AttributeMapBuilder
{
	protected abstract void registerFunction(AttributeKind type, HorizonAttribute sampler);
	protected abstract void registerCombination(AttributeKind type, AttributeKind left, AttributeKind right);

	protected void registerAttributes()
	{
		// The flag is read once before registering; when set, Memento.counter goes up by one per
		// completed registerAttributes call.
		boolean countCalls = HorizonAttribute.StepIntoParent;
		registerFunction(AttributeKind.AMPLITUDE, HorizonAttribute.DIRECT);
		registerFunction(AttributeKind.SIMPLE_AVERAGE, HorizonAttribute.ARITHMETIC_MEAN);
		registerFunction(AttributeKind.RMS_MEAN, HorizonAttribute.ROOT_MEAN_SQUARE);
		registerFunction(AttributeKind.LOCAL_PEAK_AMPLITUDE, HorizonAttribute.MAX);
		registerFunction(AttributeKind.ABSOLUTE_PEAK_AMPLITUDE, HorizonAttribute.PRIMARY_SAMPLE);
		registerFunction(AttributeKind.ABSOLUTE_MAXIMUM_AMPLITUDE, HorizonAttribute.SECONDARY_SAMPLE);
		registerFunction(AttributeKind.PEAK_SECANT_AMPLITUDE, HorizonAttribute.POSITIVE_AMPLITUDE);
		registerFunction(AttributeKind.PEAK_SECANT_AREA, HorizonAttribute.NEGATIVE_AMPLITUDE);
		registerFunction(AttributeKind.LOCAL_TROUGH_AMPLITUDE, HorizonAttribute.AMPLITUDE);
		registerFunction(AttributeKind.ABSOLUTE_TROUGH_AMPLITUDE, HorizonAttribute.SAMPLED);
		registerFunction(AttributeKind.ABSOLUTE_MINIMUM_AMPLITUDE, HorizonAttribute.PRIMARY_VALUE);
		registerFunction(AttributeKind.TROUGH_SECANT_AMPLITUDE, HorizonAttribute.SECONDARY_VALUE);
		registerFunction(AttributeKind.TROUGH_SECANT_AREA, HorizonAttribute.SUM);

		// Combinations must follow the functions: both subclasses here look the left and right
		// kinds up in their maps, so running these first would hand nulls to the combined objects.
		registerCombination(AttributeKind.MAGNITUDE_AMPLITUDE, AttributeKind.LOCAL_PEAK_AMPLITUDE, AttributeKind.LOCAL_TROUGH_AMPLITUDE);
		registerCombination(AttributeKind.MAGNITUDE_SECANT_AMPLITUDE, AttributeKind.PEAK_SECANT_AMPLITUDE, AttributeKind.TROUGH_SECANT_AMPLITUDE);
		registerCombination(AttributeKind.MAGNITUDE_SECANT_AREA, AttributeKind.PEAK_SECANT_AREA, AttributeKind.TROUGH_SECANT_AREA);
		if (countCalls)
		{
			Memento.counter++;
		}
	}
}
