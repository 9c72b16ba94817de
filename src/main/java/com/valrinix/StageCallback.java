/*
 * Declares four no-argument callbacks named for the first through fourth stages.
 */
package com.valrinix;

interface StageCallback
{
	void onFirst();

	void onSecond();

	void onThird();

	void onFourth();
}
