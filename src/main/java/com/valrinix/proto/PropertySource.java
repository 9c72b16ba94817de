/*
 * Contract for a labelled source yielding a scalar, functions and formatted text.
 */
package com.valrinix.proto;

public interface PropertySource {

	ScalarFunction getFunction();
	ScalarFunction evaluate(double refData);
	double getScalar();
	String getLabel();
	String format(String parent, String initial);
	
}
