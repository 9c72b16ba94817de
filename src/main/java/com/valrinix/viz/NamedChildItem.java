/*
 * A named ChartDataset that keeps a reference to its owning WellCurvePanel.
 */
package com.valrinix.viz;

class NamedChildItem
    extends ChartDataset
{
	final WellCurvePanel owner;

	NamedChildItem(WellCurvePanel owner, String name)
	{
		super(name);
		this.owner = owner;
	}			
}
