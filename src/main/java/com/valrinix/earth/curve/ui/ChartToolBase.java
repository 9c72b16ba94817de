/*
 * Abstract Component2 base that stores the PointConverter each concrete tool works on.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Component2;

public abstract class ChartToolBase extends Component2 {
	
	protected ChartToolBase(PointConverter item) {
		super();
		this.item = item;
	}
	
	PointConverter item;
}
