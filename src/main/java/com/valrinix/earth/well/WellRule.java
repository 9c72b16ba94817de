package com.valrinix.earth.well;

import java.util.List;

/**
 * Represents a rule that must be met for a well to satisfy a particular operation.
 *
 * @see WellMeta
 */
public interface WellRule {

	/**
	 * Indicates if the well passes the rule.
	 *
	 * @param well the well to be evaluated.
	 * 
	 * @return <code>true</code> if the well passes the rule.
	 */
	boolean isSatisfiedBy(WellMeta well);

	/**
	 * Obtain descriptions of any problems the well has with the rule.
	 * 
	 * @param well the well to be evaluated.
	 * @param initialize a flag controlling how the rule is checked.
	 * 
	 * @return a list of descriptions of rule violations.
	 */
	List getProblemsWith(WellMeta well, boolean initialize);
	
	/**
	 * Obtain an indication of whether or not the rule requires access to input data.
	 * 
	 * @param mode the input mode.
	 * 
	 * @return <code>true</code> if the rule requires the specified input mode, otherwise <code>false</code>.
	 */
	boolean needsInputFrom(InputRequirement mode);
}
