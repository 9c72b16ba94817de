package com.valrinix.workflow;

import com.valrinix.util.ValidationException2;

/**
 * One processing step of a workflow: it turns its input into its result and
 * describes itself for the execution history.
 */
public interface Process {

	/**
	 * Takes the previous step's result; MethodLookup matches steps by the typed overload of this
	 * method.
	 */
	Object process(Object input) throws ValidationException2;

	FormattedNode getHistory();
}
