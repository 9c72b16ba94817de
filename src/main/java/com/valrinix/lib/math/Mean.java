package com.valrinix.lib.math;

/** 
 * Abstracts the Following:
 * Arithmetic: The sum of a collection of numbers divided by the number of terms
 * Geometric: the nth root of the product of the non-null members
 * Harmonic: the reciprocal of the arithmetic mean of the reciprocals
 */
interface Mean
{
	double mean(double[] numbers);
	float mean(float[] numbers);
}
