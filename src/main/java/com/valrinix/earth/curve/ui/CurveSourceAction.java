package com.valrinix.earth.curve.ui;

import com.valrinix.util.Component2;
import com.valrinix.util.Visitable;

/**
 * Base class of the actions working on a chart model. Two actions are the
 * same when they have the same class and the same identifier.
 */
public abstract class CurveSourceAction extends Component2<Visitable> {

	protected MultiTrackChartModel settings;

	/**
	 * 
	 * 
	 * @param model a <code>{@link MultiTrackChartModel}</code>
	 */
	protected CurveSourceAction(MultiTrackChartModel model) {
		super(model);
		this.settings = model;
	}

	@Override
	public boolean sameAs(Component2 o) {
		if (this.getClass().equals(o.getClass())
				&& this.getSource() == o.getSource())
			return true;
		return false;
	}



}
