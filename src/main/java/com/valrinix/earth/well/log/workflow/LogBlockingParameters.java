/*
 * Plain public fields that seed a log blocking panel; rowInputs and rowNames are parallel lists,
 * and a null rowInputs means default rows.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.log.ui.LogCurveArithmetic;

import java.util.List;

public class LogBlockingParameters {

	public LogCurveArithmetic logSelection;

	public double interval;

	public String intervalUnit;

	public double logTop;

	public String logTopUnit;

	public double logBottom;

	public String logBottomUnit;

	public int count;

	public List rowInputs;

	public List rowNames;

}
